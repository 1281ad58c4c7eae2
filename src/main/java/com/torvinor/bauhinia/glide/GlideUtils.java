/*
 * Static helpers that get a Glide RequestManager for a fragment, context or activity and attach
 * default request options before returning it. The plain overloads apply avatar defaults: the
 * contact avatar as placeholder, error and fallback image, no disk cache and RGB_565 decoding. One
 * overload takes a caller drawable for those roles instead. The boolean overloads choose between
 * the avatar defaults and the download-fail defaults. Crop transformations are created lazily and
 * kept in static fields, so callers share one instance of each.
 */
package com.torvinor.bauhinia.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.torvinor.imkit.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 工具类
 */
public class GlideUtils {
    private static CircleCrop circleCrop;
    private static CenterCrop centerCrop;
    /**
     * Lazily filled caches, shared by every caller of the getters below.
     */
    private static Transformation[] avatarTransformations;

    public static com.bumptech.glide.RequestManager with(Fragment fragment) {
        com.bumptech.glide.RequestManager requestManager = Glide.with(fragment);
        // Defaults are merged into the manager Glide returns, so they apply to later loads from
        // that manager unless a request overrides them.
        initRequestManager(requestManager);
        return requestManager;
    }

    public static com.bumptech.glide.RequestManager with(Context context) {
        com.bumptech.glide.RequestManager requestManager = Glide.with(context);
        initRequestManager(requestManager);
        return requestManager;
    }

    public static com.bumptech.glide.RequestManager with(Context context, int defaultImage) {
        com.bumptech.glide.RequestManager requestManager = Glide.with(context);
        initRequestManager(requestManager, defaultImage);
        return requestManager;
    }

    public static com.bumptech.glide.RequestManager with(Activity activity) {
        com.bumptech.glide.RequestManager requestManager = Glide.with(activity);
        initRequestManager(requestManager);

        return requestManager;
    }

    /**
     * True delegates to the avatar defaults; false installs the download-fail placeholder options
     * from configDefaultRequestOptions instead.
     */
    public static com.bumptech.glide.RequestManager with(Context context, boolean needInitCircleRequestManager) {
        if (needInitCircleRequestManager) {
            return with(context);
        }
        else {
            com.bumptech.glide.RequestManager requestManager = Glide.with(context);
            requestManager.applyDefaultRequestOptions(configDefaultRequestOptions());
            return requestManager;
        }
    }

    public static com.bumptech.glide.RequestManager with(Activity activity, boolean needInitCircleRequestManager) {
        if (needInitCircleRequestManager) {
            return with(activity);
        }
        else {
            com.bumptech.glide.RequestManager requestManager = Glide.with(activity);
            requestManager.applyDefaultRequestOptions(configDefaultRequestOptions());
            return requestManager;
        }
    }

    @SuppressLint("CheckResult")
    private static void initRequestManager(com.bumptech.glide.RequestManager requestManager) {
        // Each builder call is made for its effect on this options object, with its return value
        // dropped, which the CheckResult suppression allows.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.avatar_contact);
        requestOptions.error(R.drawable.avatar_contact);
        // With no disk cache, each load fetches and decodes the source again, while
        // skipMemoryCache(false) still lets decoded images be reused from memory.
        requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(false);
        // RGB_565 uses two bytes per pixel instead of four and has no alpha; being only a
        // preference, Glide may still decode some images in a fuller format.
        requestOptions.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        requestOptions.error(R.drawable.avatar_contact);
        // The fallback is shown when the load model is null, whereas the error image covers failed
        // loads.
        requestOptions.fallback(R.drawable.avatar_contact);
        requestManager.applyDefaultRequestOptions(requestOptions);
    }

    @SuppressLint("CheckResult")
    private static void initRequestManager(com.bumptech.glide.RequestManager requestManager, int defaultImage) {
        // Same defaults as above but with a caller-chosen drawable; skipMemoryCache is not set
        // here, so Glide's own default applies.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultImage);
        requestOptions.error(defaultImage);
        requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        requestOptions.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        requestOptions.error(defaultImage);
        requestOptions.fallback(defaultImage);
        requestManager.applyDefaultRequestOptions(requestOptions);
    }

    public static Transformation<Bitmap>[] getAvatarTransformations() {
        // Built once, in order center crop then circle crop; the same array object is returned
        // each time, so a caller changing it changes it for all.
        if (avatarTransformations == null) {
            avatarTransformations = new Transformation[] {getCenterTransformations(), getCircleTransformations()};
        }
        return avatarTransformations;
    }

    public static CenterCrop getCenterTransformations() {
        if (centerCrop == null) {
            centerCrop = new CenterCrop();
        }
        return centerCrop;
    }

    public static CircleCrop getCircleTransformations() {
        if (circleCrop == null) {
            circleCrop = new CircleCrop();
        }
        return circleCrop;
    }

    /**
     * No disk cache strategy is set, so Glide's default caching applies, unlike the avatar
     * defaults.
     */
    public static RequestOptions configDefaultRequestOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.image_download_fail);
        options.error(R.drawable.image_download_fail);
        options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        return options;
    }

    public static RequestOptions courseCoverOptions() {
        // Neither decode format nor cache strategy is set, so both stay at Glide defaults; the
        // fallback covers a null model.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.image_download_fail);
        options.error(R.drawable.image_download_fail);
        options.error(R.drawable.image_download_fail);
        options.fallback(R.drawable.image_download_fail);
        return options;
    }
}
