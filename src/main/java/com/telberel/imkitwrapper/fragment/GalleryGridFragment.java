/*
 * Shows the chat's images in a GridView built by GalleryGridAdapter and scrolled to the position
 * given in the arguments. Tapping a cell passes the full list and the tapped position to the
 * host's listener, which can open the full-screen gallery at that image.
 */
package com.telberel.imkitwrapper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telberel.imkitwrapper.R;
import com.torvinor.bauhinia.gallery.GalleryImage;
import com.torvinor.bauhinia.gallery.ui.GalleryGridAdapter;

import java.util.ArrayList;

/**
 * The chat's images as a three-column grid; tapping one opens it in the gallery.
 */
public class GalleryGridFragment extends Fragment {

    public interface onNavigationToGalleryListener {
        void onNavigationGallery(ArrayList<GalleryImage> images, int position);
    }

    /**
     * Left null until the host sets it; taps are ignored until then.
     */
    private onNavigationToGalleryListener onNavigationToGalleryListener;

    public static GalleryGridFragment newInstance(ArrayList<GalleryImage> images, int position) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("images", images);
        args.putInt("position", position);
        GalleryGridFragment fragment = new GalleryGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnNavigationToGalleryListener(onNavigationToGalleryListener listener) {
        onNavigationToGalleryListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.im_fragment_gallery_grid, container, false);
        final ArrayList<GalleryImage> images = getArguments().getParcelableArrayList("images");
        // The adapter receives the screen width in pixels together with the image list.
        grid.setAdapter(new GalleryGridAdapter(getContext(), images, getResources().getDisplayMetrics().widthPixels));
        // Scrolls so the image at the given position is in view when the grid opens.
        grid.setSelection(getArguments().getInt("position"));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (onNavigationToGalleryListener != null) {
                // The same list the adapter shows is passed on, together with the grid's tapped
                // position.
                onNavigationToGalleryListener.onNavigationGallery(images, position);
            }
        });
        return grid;
    }
}
