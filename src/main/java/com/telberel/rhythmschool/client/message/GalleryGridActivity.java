/*
 * Shows a grid of gallery images inside a hosted fragment and sends a tapped image on to the full
 * gallery screen. Callers launch it through start, which packs the image list and starting
 * position into the intent. onCreate binds the toolbar, init unpacks those extras, and setupView
 * attaches the fragment and wires its navigation listener, so the extras must be read before the
 * fragment is built.
 */
package com.telberel.rhythmschool.client.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.torvinor.bauhinia.gallery.GalleryImage;
import com.telberel.imkitwrapper.fragment.GalleryGridFragment;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

import java.util.ArrayList;

public class GalleryGridActivity extends BaseActivity {

    private Fragment fragment;
    private ArrayList<GalleryImage> galleryImages;
    private int position;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The extras use the same keys that init reads back, so both places must change together.
     */
    public static void start(Context context, ArrayList<GalleryImage> galleryImages, int position){
        Intent intent = new Intent(context, GalleryGridActivity.class);
        intent.putParcelableArrayListExtra("gallery_images", galleryImages);
        intent.putExtra("img_position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        galleryImages = intent.getParcelableArrayListExtra("gallery_images");
        // A missing position falls back to 0, the first image.
        position = intent.getIntExtra("img_position", 0);

        setupView();
    }

    private void setupView(){
        // Reuses a fragment that the manager already holds under this tag; otherwise a new one is
        // built from the unpacked extras.
        fragment = getSupportFragmentManager().findFragmentByTag("gallery_grid");
        if (fragment == null) {
            fragment = GalleryGridFragment.newInstance(galleryImages, position);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "gallery_grid").commit();

        ((GalleryGridFragment)fragment).setOnNavigationToGalleryListener(new GalleryGridFragment.onNavigationToGalleryListener() {
            @Override
            public void onNavigationGallery(ArrayList<GalleryImage> galleryImages, int position) {
                // The list and position come from the fragment's callback, not from the extras
                // this screen was started with.
                GalleryActivity.start(GalleryGridActivity.this, galleryImages, position);
            }
        });
    }
}
