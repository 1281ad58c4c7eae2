/*
 * Image loader for the Boxing picker, built on Glide. displayThumbnail loads a local file at
 * width×height into an ImageView and ignores IllegalArgumentException. displayRaw loads the file
 * as a bitmap, applies the size only when both values are positive, and reports success or failure
 * to the optional Boxing callback. Both use the defaults from createDefaultOptions: a placeholder
 * and error image, full disk caching and center crop.
 */
package com.telberel.rhythmschool.boxing;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.telberel.rhythmschool.R;

public class GlideImageLoader implements com.bilibili.boxing.loader.IBoxingMediaLoader {

    @Override
    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String absolutePath, int width, int height) {
        String path = "file://" + absolutePath;
        // Glide.with throws IllegalArgumentException for an activity that is already destroyed,
        // and that case is dropped here.
        try {
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(imageView.getContext());
            // Each createDefaultOptions call returns a new object, so the sized instance is kept
            // and applied on the next line.
            RequestOptions options = createDefaultOptions().override(width, height);
            // These are default options on the manager, so they apply to this load and to later
            // loads made through the same manager.
            requestManager.applyDefaultRequestOptions(options);
            requestManager.load(path)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            // 加载失败时忽略
        }
    }

    @Override
    public void displayRaw(@NonNull final ImageView imageView, @NonNull String absolutePath, int width, int height, final com.bilibili.boxing.loader.IBoxingCallback callback) {
        String path = "file://" + absolutePath;
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(imageView.getContext());
        if (width > 0 && height > 0) {
            RequestOptions options = createDefaultOptions().override(width, height);
            requestManager.applyDefaultRequestOptions(options);
        }

        requestManager.asBitmap().load(path).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true tells Glide the failure is handled, so it skips its own error
                // handling on the target; returning false, when there is no callback, lets Glide
                // continue as usual.
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // When a callback exists, the bitmap is set by hand and true is returned so Glide
                // does not set it again; otherwise false lets Glide put the bitmap into the view.
                if (resource == null) {
                    return false;
                }
                if (callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).into(imageView);
    }

    private static RequestOptions createDefaultOptions() {
        // In Glide 4, RequestOptions methods change this object and return it, so the calls below
        // work without reassigning options.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_boxing_default_image);
        options.error(R.mipmap.ic_boxing_default_image);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        return options;
    }
}
