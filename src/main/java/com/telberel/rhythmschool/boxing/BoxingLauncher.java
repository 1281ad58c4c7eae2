package com.telberel.rhythmschool.boxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bilibili.boxing.d_2;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.telberel.rhythmschool.R;

import java.util.List;
import java.util.Locale;

public class BoxingLauncher {

    /**
     * Does nothing if the activity is finishing or no cache directory is available.
     */
    public static void startCamera(Activity activity, int requestCode) {
        if (activity.isFinishing()) {
            return;
        }

        String path = com.bilibili.boxing.utils.c_2.getCacheDir(activity);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The file name is the current time in milliseconds; Locale.CHINA fixes how the number is
        // formatted.
        Uri uri = new Uri.Builder().scheme("file").appendPath(path)
                .appendPath(String.format(Locale.CHINA, "%s.png", System.currentTimeMillis())).build();
        BoxingConfig cameraConfig = new BoxingConfig(BoxingConfig.a_2.SINGLE_IMG).a(new BoxingCropOption(uri));
        cameraConfig.R(true).bg(1).bf(R.mipmap.ic_boxing_camera_white);

        d_2.b(cameraConfig)
                .c(activity, BoxingActivity.class)
                .a(activity, requestCode);
    }


    /**
     * @param intent 获取返回地址
     * @return 地址列表
     */
    public static List<BaseMedia> getMediaList(Intent intent) {
        return d_2.f(intent);
    }

    /**
     * @param intent 获取返回地址
     * @return 地址
     */
    public static String getImagePath(Intent intent) {
        if (intent != null) {
            // Only the first item is used, so the result list must not be empty; a non-image item
            // gives null, while a null intent gives an empty string.
            BaseMedia c = d_2.f(intent).get(0);
            if (!(c instanceof ImageMedia)) {
                return null;
            }
            ImageMedia img = (ImageMedia) c;
            return img.fV();
        }
        return "";
    }

    /**
     * @param activity    页面
     * @param requestCode 跳转请求代码
     * @param maxCount    最大可选择量
     */
    public static void pickMultiImages(final Activity activity, int requestCode, int maxCount) {
        // Does nothing if the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.a_2.MULTI_IMG);
        multiImgConfig.R(false).bf(R.mipmap.ic_boxing_camera_white);
        multiImgConfig.R(true).bg(maxCount);
        d_2.b(multiImgConfig)
                .c(activity, BoxingActivity.class)
                .a(activity, requestCode);
    }

    /**
     * @param fragment    片段
     * @param requestCode 跳转请求代码
     * @param maxCount    最大可选择量
     */
    public static void pickMultiImages(final Fragment fragment, int requestCode, int maxCount) {
        // Does nothing if the fragment is detached.
        if (fragment.isDetached()) {
            return;
        }
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.a_2.MULTI_IMG);
        multiImgConfig.fO().R(true).bg(maxCount);
        d_2.b(multiImgConfig)
                .c(fragment.getContext(), BoxingActivity.class)
                .a(fragment, requestCode);
    }
}
