/*
 * Shows chat images in a GalleryFragment, starting at a given index, built from the image list and
 * position carried in the intent. When the fragment asks to view more, this screen starts
 * GalleryGridActivity with the fragment's images and position, then asks ActivityStack to finish
 * this activity.
 */
package com.telberel.rhythmschool.client.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.torvinor.bauhinia.gallery.GalleryImage;
import com.telberel.imkitwrapper.fragment.GalleryFragment;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ArrayList<GalleryImage> galleryImages;
    private int position;
    private Fragment fragment;

    public static void start(Context context, ArrayList<GalleryImage> galleryImages, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putParcelableArrayListExtra("gallery_images", galleryImages);
        intent.putExtra("img_position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        galleryImages = intent.getParcelableArrayListExtra("gallery_images");
        // A missing position reads as 0, the first image. The list is passed on exactly as read
        // from the extras.
        position = intent.getIntExtra("img_position", 0);

        setupView();
    }

    private void setupView() {
        // A fragment restored under this tag is reused; a new one is built only when none exists.
        fragment = getSupportFragmentManager().findFragmentByTag("gallery_fragment");
        if (fragment == null) {
            fragment = GalleryFragment.newInstance(galleryImages, position);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "gallery_fragment").commit();

        ((GalleryFragment) fragment).setOnNavigationViewMoreListener(new GalleryFragment.OnNavigationViewMoreListener() {
            @Override
            public void viewMorePicture(ArrayList<GalleryImage> galleryImage, int position) {
                // Forwards the listener's own list and index, not the ones this activity was
                // started with.
                GalleryGridActivity.start(GalleryActivity.this, galleryImage, position);
                ActivityStack.finishActivity(GalleryActivity.this);
            }
        });

    }
}
