package com.amap.api.core;

import android.graphics.Bitmap;

/** The image a marker shows. */
public class Icon {
    public final Bitmap bitmap;

    public Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
