/*
 * Callback that draws onto the Canvas a BitmapCanvas passes it.
 */
package com.amap.api.core;

import android.graphics.Canvas;

interface CanvasPainter {
    void paint(Canvas canvas);
}
