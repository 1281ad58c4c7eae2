/*
 * Backs a grid of gallery thumbnails: each cell is an item view holding one ImageView, and Glide
 * loads the image at that position into it. The image list, the context and the screen width are
 * fixed at construction. Each cell's height is derived from the width so that three fit across a
 * row. getCount treats a null list as empty, while getItem and getView index the list directly.
 */
package com.torvinor.bauhinia.gallery.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvinor.bauhinia.gallery.GalleryImage;
import com.torvinor.bauhinia.glide.GlideUtils;
import com.torvinor.imkit.R;

import java.io.File;
import java.util.List;

public class GalleryGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<GalleryImage> imagesList;
    /**
     * Screen width in pixels, read only to compute the cell height.
     */
    private final int screenWidth;

    public GalleryGridAdapter(Context context, List<GalleryImage> list, int screenWidth) {
        this.context = context;
        this.imagesList = list;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid draws nothing instead of failing.
        return imagesList == null ? 0 : imagesList.size();
    }

    @Override
    public GalleryImage getItem(int position) {
        return imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not follow items if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryImage bean = getItem(position);
        View resultView;
        ViewHolder holder;
        // A view is inflated only when there is none to recycle; storing the holder as its tag
        // lets recycled views skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            resultView = View.inflate(context, R.layout.gallery_activity_gallery_grid_item, null);
            holder.imageView = resultView.findViewById(R.id.child_image);
            // Size is set only on creation; recycled views keep the layout params they were given
            // then.
            setConvertViewSize(resultView);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (ViewHolder) convertView.getTag();
            // Resetting to the placeholder stops a recycled cell from showing its previous image
            // while the new load runs.
            holder.imageView.setImageResource(R.drawable.gallery_picture_place_holder);
        }
        // Paths containing a scheme separator are loaded as URLs, others as local files
        if (bean.path.contains(":/")) {
            GlideUtils.with(context).load(bean.path).into(holder.imageView);
        } else {
            GlideUtils.with(context).load(new File(bean.path)).into(holder.imageView);
        }
        return resultView;
    }

    private void setConvertViewSize(View itemView) {
        // Integer arithmetic: a 1080 px screen gives 1080 / 3 - 8 = 352 px of height, while width
        // follows the column via MATCH_PARENT.
        int size = screenWidth / 3 - 8;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size);
        itemView.setLayoutParams(layoutParams);
    }

    public static class ViewHolder {
        public ImageView imageView;
    }
}
