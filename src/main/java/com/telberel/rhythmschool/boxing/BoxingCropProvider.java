/*
 * Adds a square-crop step to the Boxing picker. onStartCrop hands the picked file to the
 * com.soundcloud crop library with the destination taken from the crop option. onCropFinish reads
 * the cropped image's Uri back from the result intent, and returns null when there is no intent or
 * the crop reported an error.
 */
package com.telberel.rhythmschool.boxing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

public class BoxingCropProvider implements com.bilibili.boxing.loader.IBoxingCrop {
    @Override
    public void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption option, @NonNull String path, int requestCode) {
        Uri source = new Uri.Builder().scheme("file").appendPath(path).build();
        com.soundcloud.android.crop.Crop crop = com.soundcloud.android.crop.Crop.of(source, option.getDestination());
        // asSquare fixes the crop frame to a 1:1 aspect ratio.
        crop.asSquare().start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        if (data == null) {
            return null;
        }
        if (com.soundcloud.android.crop.Crop.getError(data) != null) {
            return null;
        } else {
            return com.soundcloud.android.crop.Crop.getOutput(data);
        }
    }
}
