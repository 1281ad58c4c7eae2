/*
 * Shows the chat's images full screen in a ViewPager, one PhotoView per page, opened at the page
 * given in the arguments. Each page loads its image with Glide, either from a URL-like path or
 * from a local file. The "more" button hands the whole list and the current page to the host's
 * listener, which can switch to the grid view.
 */
package com.telberel.imkitwrapper.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telberel.imkitwrapper.R;
import com.torvinor.bauhinia.gallery.GalleryImage;
import com.torvinor.bauhinia.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * The chat's images full screen, one per page, opened at the given position; "more" shows them
 * all as a grid.
 */
public class GalleryFragment extends Fragment {

    public interface OnNavigationViewMoreListener {
        void viewMorePicture(ArrayList<GalleryImage> images, int position);
    }

    /**
     * May stay null, in which case the "more" button does nothing.
     */
    private OnNavigationViewMoreListener onNavigationViewMoreListener;

    public static GalleryFragment newInstance(ArrayList<GalleryImage> images, int position) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("images", images);
        args.putInt("position", position);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnNavigationViewMoreListener(OnNavigationViewMoreListener listener) {
        onNavigationViewMoreListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_gallery, container, false);
        ArrayList<GalleryImage> found = getArguments().getParcelableArrayList("images");
        // A missing list becomes an empty one, so the pager shows zero pages instead of failing on
        // a null list.
        final ArrayList<GalleryImage> images = found == null ? new ArrayList<GalleryImage>() : found;
        final ViewPager pager = view.findViewById(R.id.imagebrowser_svp_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's object is its PhotoView itself, so a view matches only the object
                // created for it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photo = new PhotoView(container.getContext());
                String path = images.get(position).path;
                if (path.contains(":/")) {
                    GlideUtils.with(container.getContext(), false).load(path).into(photo);
                } else {
                    GlideUtils.with(container.getContext(), false).load(new File(path)).into(photo);
                }
                // The photo is added to the pager before it is returned; destroyItem removes the
                // same view when the page leaves.
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Opens at the requested page rather than the first.
        pager.setCurrentItem(getArguments().getInt("position"));
        view.findViewById(R.id.ib_view_more_picture).setOnClickListener(v -> {
            if (onNavigationViewMoreListener != null) {
                // Passes the page shown at click time, not the starting position, so the grid can
                // select the image the user was looking at.
                onNavigationViewMoreListener.viewMorePicture(images, pager.getCurrentItem());
            }
        });
        return view;
    }
}
