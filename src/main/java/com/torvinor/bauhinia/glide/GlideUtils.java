package com.torvinor.bauhinia.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.torvinor.imkit.R;
import com.bumptech.glide.b_2;
import com.bumptech.glide.c.d.a.g_2;
import com.bumptech.glide.c.d.a.i_2;
import com.bumptech.glide.c.m;
import com.bumptech.glide.g.e_2;

/**
 * Glide 工具类
 */
public class GlideUtils {
    /**
     * Created on first request and then shared by every caller.
     */
    private static i_2 circleCrop;
    private static g_2 centerCrop;
    private static m[] avatarTransformations;

    public static com.bumptech.glide.i_2 with(Fragment fragment) {
        com.bumptech.glide.i_2 requestManager = b_2.with(fragment);
        initRequestManager(requestManager);
        return requestManager;
    }

    public static com.bumptech.glide.i_2 with(Context context) {
        com.bumptech.glide.i_2 requestManager = b_2.with(context);
        initRequestManager(requestManager);
        return requestManager;
    }

    public static com.bumptech.glide.i_2 with(Context context, int defaultImage) {
        com.bumptech.glide.i_2 requestManager = b_2.with(context);
        initRequestManager(requestManager, defaultImage);
        return requestManager;
    }

    public static com.bumptech.glide.i_2 with(Activity activity) {
        com.bumptech.glide.i_2 requestManager = b_2.with(activity);
        initRequestManager(requestManager);

        return requestManager;
    }

    /**
     * With true, this is the same setup as with(context). With false, only
     * configDefaultRequestOptions is applied, so there is no avatar_contact drawable.
     */
    public static com.bumptech.glide.i_2 with(Context context, boolean needInitCircleRequestManager) {
        if (needInitCircleRequestManager) {
            return with(context);
        }
        else {
            com.bumptech.glide.i_2 requestManager = b_2.with(context);
            requestManager.c(configDefaultRequestOptions());
            return requestManager;
        }
    }

    public static com.bumptech.glide.i_2 with(Activity activity, boolean needInitCircleRequestManager) {
        if (needInitCircleRequestManager) {
            return with(activity);
        }
        else {
            com.bumptech.glide.i_2 requestManager = b_2.with(activity);
            requestManager.c(configDefaultRequestOptions());
            return requestManager;
        }
    }

    @SuppressLint("CheckResult")
    private static void initRequestManager(com.bumptech.glide.i_2 requestManager) {
        e_2 requestOptions = new e_2();
        requestOptions.bQ(R.drawable.avatar_contact);
        requestOptions.bS(R.drawable.avatar_contact);
        requestOptions.b(com.bumptech.glide.c.b.i_2.xD);
        requestOptions.ab(false);
        requestOptions.a(com.bumptech.glide.c.b_2.PREFER_RGB_565);
        requestOptions.bS(R.drawable.avatar_contact);
        requestOptions.bR(R.drawable.avatar_contact);
        requestManager.c(requestOptions);
    }

    @SuppressLint("CheckResult")
    private static void initRequestManager(com.bumptech.glide.i_2 requestManager, int defaultImage) {
        e_2 requestOptions = new e_2();
        requestOptions.bQ(defaultImage);
        requestOptions.bS(defaultImage);
        requestOptions.b(com.bumptech.glide.c.b.i_2.xD);
        requestOptions.a(com.bumptech.glide.c.b_2.PREFER_RGB_565);
        requestOptions.bS(defaultImage);
        requestOptions.bR(defaultImage);
        requestManager.c(requestOptions);
    }

    /**
     * Holds the center then the circle transformation, in that order. Every caller gets the same
     * array, so changing an entry changes it for all callers.
     */
    public static m<Bitmap>[] getAvatarTransformations() {
        if (avatarTransformations == null) {
            avatarTransformations = new m[] {getCenterTransformations(), getCircleTransformations()};
        }
        return avatarTransformations;
    }

    public static g_2 getCenterTransformations() {
        if (centerCrop == null) {
            centerCrop = new g_2();
        }
        return centerCrop;
    }

    public static i_2 getCircleTransformations() {
        if (circleCrop == null) {
            circleCrop = new i_2();
        }
        return circleCrop;
    }

    /**
     * Returns a new object on each call, so callers can change it without affecting others. It
     * uses image_download_fail instead of avatar_contact.
     */
    public static e_2 configDefaultRequestOptions() {
        e_2 options = new e_2();
        options.bQ(R.drawable.image_download_fail);
        options.bS(R.drawable.image_download_fail);
        options.a(com.bumptech.glide.c.b_2.PREFER_RGB_565);
        return options;
    }

    /**
     * Also uses image_download_fail, but sets no PREFER_RGB_565 format.
     */
    public static e_2 courseCoverOptions() {
        e_2 options = new e_2();
        options.bQ(R.drawable.image_download_fail);
        options.bS(R.drawable.image_download_fail);
        options.bS(R.drawable.image_download_fail);
        options.bR(R.drawable.image_download_fail);
        return options;
    }
}
