/*
 * Renders the image grid on the create-task screen from FileItem entries. An item with no path
 * shows its bundled image resource (the add button), while an item with a path loads that local
 * file into the same image view of the item_add_img layout.
 */
package com.telberel.rhythmschool.client.course.task;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.image.ImageLoader;

/**
 * 作业图片添加
 */

public class FilesAdapter extends BaseQuickAdapter<FilesAdapter.FileItem, BaseViewHolder> {
    public FilesAdapter() {
        // Starts with no data; the owning screen adds the items.
        super(R.layout.item_add_img, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, FileItem item) {
        final ImageView imageView = helper.getView(R.id.iv_add_file_img);

        // Only path-less items have imageRes set; picked items are shown from their path.
        if (TextUtils.isEmpty(item.getPath())) {
            imageView.setImageResource(item.getImageRes());
        } else {
            ImageLoader.with(mContext)
                    .load("file://" + item.getPath())
                    .into(imageView);
        }
    }

    /**
     * Throughout the screen, a path-less item stands for the add button.
     */
    public static class FileItem {
        private String path;
        private Integer imageRes;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public Integer getImageRes() {
            return imageRes;
        }

        public void setImageRes(Integer imageRes) {
            this.imageRes = imageRes;
        }
    }
}
