package com.telberel.rhythmschool.boxing;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i_2;
import com.bumptech.glide.c.b.p;
import com.bumptech.glide.g.a.h_2;
import com.bumptech.glide.g.d_2;
import com.bumptech.glide.g.e_2;
import com.telberel.rhythmschool.R;

public class GlideImageLoader implements com.bilibili.boxing.a.c_2 {

    @Override
    public void a(@NonNull ImageView imageView, @NonNull String absolutePath, int width, int height) {
        // Callers pass a plain absolute path, so the file scheme is added here.
        String path = "file://" + absolutePath;
        // An IllegalArgumentException is swallowed, leaving the view as it was.
        try {
            com.bumptech.glide.i_2 requestManager = com.bumptech.glide.b_2.with(imageView.getContext());
            // Each createDefaultOptions call returns a new object, so the options passed on the
            // next line are a separate instance from this one.
            createDefaultOptions().n(width, height);
            requestManager.c(createDefaultOptions());
            requestManager.bd(path)
                    .a(imageView);
        } catch (IllegalArgumentException e) {
            // 加载失败时忽略
        }
    }

    @Override
    public void b(@NonNull final ImageView imageView, @NonNull String absolutePath, int width, int height, final com.bilibili.boxing.a.a_2 callback) {
        String path = "file://" + absolutePath;
        com.bumptech.glide.i_2 requestManager = com.bumptech.glide.b_2.with(imageView.getContext());
        // Sizes are applied only when both are positive.
        if (width > 0 && height > 0) {
            createDefaultOptions().n(width, height);
            requestManager.c(createDefaultOptions());
        }

        requestManager.gZ().bd(path).a(new d_2<Bitmap>() {
            @Override
            public boolean a(@Nullable p e, Object model, h_2<Bitmap> target, boolean isFirstResource) {
                // With a callback the failure is reported to it and true is returned; without one
                // false is returned.
                if (callback != null) {
                    callback.d(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean a(Bitmap resource, Object model, h_2<Bitmap> target, com.bumptech.glide.c.a_2 dataSource, boolean isFirstResource) {
                if (resource == null) {
                    return false;
                }
                // The bitmap is set by hand only when a callback exists; otherwise false is
                // returned.
                if (callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).a(imageView);
    }

    /**
     * Builds a fresh options object on every call, using the boxing default image resource twice.
     */
    private static e_2 createDefaultOptions() {
        e_2 options = new e_2();
        options.bQ(R.mipmap.ic_boxing_default_image);
        options.bS(R.mipmap.ic_boxing_default_image);
        options.b(i_2.xC);
        options.kC();
        return options;
    }
}
