/*
 * Static helpers that open Boxing's picker activity and read back what was chosen. startCamera
 * opens a single-image picker with a camera entry and a crop destination in Boxing's cache
 * directory. The two pickMultiImages overloads open a multi-image picker limited to maxCount, one
 * from an activity and one from a fragment. The result arrives in the caller's result callback
 * under requestCode and is read with getMediaList or getImagePath.
 */
package com.telberel.rhythmschool.boxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.telberel.rhythmschool.R;

import java.util.List;
import java.util.Locale;

public class BoxingLauncher {

    public static void startCamera(Activity activity, int requestCode) {
        // Returns without doing anything if the activity is finishing or, below, if no cache
        // directory is available.
        if (activity.isFinishing()) {
            return;
        }

        String path = com.bilibili.boxing.utils.BoxingFileHelper.getCacheDir(activity);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The crop output file is named from the current milliseconds, for example "12345.png",
        // inside the cache directory.
        Uri uri = new Uri.Builder().scheme("file").appendPath(path)
                .appendPath(String.format(Locale.CHINA, "%s.png", System.currentTimeMillis())).build();
        BoxingConfig cameraConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCropOption(new BoxingCropOption(uri));
        // withMaxCount(1) limits the camera flow to one image.
        cameraConfig.needPaging(true).withMaxCount(1).needCamera(R.mipmap.ic_boxing_camera_white);

        Boxing.of(cameraConfig)
                .withIntent(activity, BoxingActivity.class)
                .start(activity, requestCode);
    }


    /**
     * @param intent 获取返回地址
     * @return 地址列表
     */
    public static List<BaseMedia> getMediaList(Intent intent) {
        return Boxing.getResult(intent);
    }

    /**
     * @param intent 获取返回地址
     * @return 地址
     */
    public static String getImagePath(Intent intent) {
        if (intent != null) {
            // Only the first selected item is read. If it is not an ImageMedia the method returns
            // null, while a null intent returns an empty string instead.
            BaseMedia c = Boxing.getResult(intent).get(0);
            if (!(c instanceof ImageMedia)) {
                return null;
            }
            ImageMedia img = (ImageMedia) c;
            return img.getPath();
        }
        return "";
    }

    /**
     * @param activity    页面
     * @param requestCode 跳转请求代码
     * @param maxCount    最大可选择量
     */
    public static void pickMultiImages(final Activity activity, int requestCode, int maxCount) {
        if (activity.isFinishing()) {
            return;
        }
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        multiImgConfig.needPaging(false).needCamera(R.mipmap.ic_boxing_camera_white);
        multiImgConfig.needPaging(true).withMaxCount(maxCount);
        Boxing.of(multiImgConfig)
                .withIntent(activity, BoxingActivity.class)
                .start(activity, requestCode);
    }

    /**
     * @param fragment    片段
     * @param requestCode 跳转请求代码
     * @param maxCount    最大可选择量
     */
    public static void pickMultiImages(final Fragment fragment, int requestCode, int maxCount) {
        // A detached fragment is skipped. This overload also allows GIFs and sets no camera entry.
        if (fragment.isDetached()) {
            return;
        }
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        multiImgConfig.needGif().needPaging(true).withMaxCount(maxCount);
        Boxing.of(multiImgConfig)
                .withIntent(fragment.getContext(), BoxingActivity.class)
                .start(fragment, requestCode);
    }
}
