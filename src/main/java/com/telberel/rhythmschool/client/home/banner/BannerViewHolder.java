/*
 * Binds one page of a banner carousel to a cover image. initView looks up the ImageView once. Each
 * updateUI call casts the page data to FileInfo and hands it to loadCover. loadCover asks Glide,
 * through ImageLoader, to fetch the file from the download URL prefix plus the file id, using
 * AuthGlideUrl. Nothing loads when the data or itemView is null.
 */
package com.telberel.rhythmschool.client.home.banner;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.RequestBuilder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.image.ImageLoader;
import com.telberel.server_api.domain.FileInfo;

public final class BannerViewHolder extends Holder {
    private ImageView imageView;

    public BannerViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        // A null view leaves imageView null, so a later loadCover would pass null to into().
        imageView = view != null ? (ImageView) view.findViewById(R.id.iv_cover) : null;

    }

    @Override
    public void updateUI(Object data) {
        loadCover((FileInfo) data);

    }

    public final void loadCover(FileInfo fileInfo) {
        if (fileInfo != null) {
            final View itemView = this.itemView;
            if (itemView != null) {
                // The URL is plain concatenation: a prefix ending "…/download/" and id 42 give
                // "…/download/42".
                RequestBuilder<Drawable> request = ImageLoader.with(itemView.getContext(), false).load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + fileInfo.getId()));

                request.into(imageView);
            }
        }
    }
}
