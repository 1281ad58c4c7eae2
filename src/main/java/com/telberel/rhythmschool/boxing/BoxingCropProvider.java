package com.telberel.rhythmschool.boxing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

public class BoxingCropProvider implements com.bilibili.boxing.a.b_2 {
    @Override
    public void a(Context context, Fragment fragment, @NonNull BoxingCropOption option, @NonNull String path, int requestCode) {
        Uri source = new Uri.Builder().scheme("file").appendPath(path).build();
        com.soundcloud.android.crop.a_2 crop = com.soundcloud.android.crop.a_2.a(source, option.fP());
        crop.yj().a(context, fragment, requestCode);
    }

    @Override
    public Uri a(int resultCode, Intent data) {
        // Returns null for a missing intent, and also when l(data) is not null; only otherwise is
        // k(data) returned.
        if (data == null) {
            return null;
        }
        if (com.soundcloud.android.crop.a_2.l(data) != null) {
            return null;
        } else {
            return com.soundcloud.android.crop.a_2.k(data);
        }
    }
}
