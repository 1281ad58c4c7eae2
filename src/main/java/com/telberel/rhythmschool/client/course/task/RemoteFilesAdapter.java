/*
 * Shows server-hosted images in the same cell layout as FilesAdapter, but each item is a resource
 * id rather than a local path. The image URL is the download prefix followed by the id, wrapped in
 * AuthGlideUrl before loading.
 */
package com.telberel.rhythmschool.client.course.task;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;

/**
 * 远端文件控制器
 */
public class RemoteFilesAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public RemoteFilesAdapter() {
        super(R.layout.item_add_img, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, Integer imageId) {
        final ImageView imageView = helper.getView(R.id.iv_add_file_img);

        // A null id leaves the image view untouched.
        if (imageId != null) {
            ImageLoader.with(mContext, false)
                    .load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + imageId))
                    .into(imageView);
        }
    }
}
