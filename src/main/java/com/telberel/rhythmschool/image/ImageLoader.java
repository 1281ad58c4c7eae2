/*
 * Hands out Glide RequestManagers with default request options already applied. Each with overload
 * gets the manager for a fragment, context or activity and, by default, applies
 * initRequestManager's avatar set: default_avatar as placeholder, error and fallback image, no
 * disk or memory caching, and RGB_565 decoding. The two-argument overloads apply
 * configDefaultRequestOptions instead when activeUrlLoader is false; those use ic_download_default
 * images and set no caching options, so Glide's usual caching stays.
 */
package com.telberel.rhythmschool.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telberel.rhythmschool.R;

public class ImageLoader {

  /************************************
   *                                  *
   *  整个App的图片加载策略由这里控制    *
   *                                  *
   ***********************************/

  public static RequestManager with(Fragment fragment) {
    RequestManager requestManager = Glide.with(fragment);
    initRequestManager(requestManager);
    return requestManager;
  }

  public static RequestManager with(Context context) {
    RequestManager requestManager = Glide.with(context);
    initRequestManager(requestManager);
    return requestManager;
  }

  public static RequestManager with(Activity activity) {
    RequestManager requestManager = Glide.with(activity);
    initRequestManager(requestManager);
    return requestManager;
  }

  public static RequestManager with(Context context, boolean activeUrlLoader) {
    RequestManager requestManager = Glide.with(context);
    if (activeUrlLoader) {
      initRequestManager(requestManager);
    } else {
      // configDefaultRequestOptions builds a new RequestOptions on every call, so no two managers
      // share one options object.
      requestManager.applyDefaultRequestOptions(configDefaultRequestOptions());
    }
    return requestManager;
  }

  public static RequestManager with(Activity activity, boolean activeUrlLoader) {
    RequestManager requestManager = Glide.with(activity);
    if (activeUrlLoader) {
      initRequestManager(requestManager);
    } else {
      requestManager.applyDefaultRequestOptions(configDefaultRequestOptions());
    }
    return requestManager;
  }

  @SuppressLint("CheckResult")
  private static void initRequestManager(RequestManager requestManager) {
    // These RequestOptions setters change this instance in place, which is why their return values
    // can be ignored under the CheckResult suppression.
    RequestOptions requestOptions = new RequestOptions();
    requestOptions.placeholder(R.mipmap.default_avatar);
    requestOptions.error(R.mipmap.default_avatar);
    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
    requestOptions.skipMemoryCache(true);
    // RGB_565 stores two bytes per pixel instead of four and drops alpha.
    requestOptions.format(DecodeFormat.PREFER_RGB_565);
    requestOptions.error(R.mipmap.default_avatar);
    requestOptions.fallback(R.mipmap.default_avatar);
    requestManager.applyDefaultRequestOptions(requestOptions);
  }

  @SuppressLint("CheckResult")
  public static RequestOptions configDefaultRequestOptions() {
    RequestOptions requestOption = new RequestOptions();
    requestOption.placeholder(R.mipmap.ic_download_default);
    requestOption.error(R.mipmap.ic_download_default);
    requestOption.format(DecodeFormat.PREFER_RGB_565);
    return requestOption;
  }
}
