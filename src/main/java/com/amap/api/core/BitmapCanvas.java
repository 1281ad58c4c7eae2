/*
 * Holds one bitmap with a Canvas over it so a CanvasPainter can draw onto it. setBitmap or
 * allocate must be called before draw.
 */
package com.amap.api.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapCanvas {
    private Bitmap bitmap = null;
    private Bitmap.Config config;
    private Canvas canvas = null;

    public BitmapCanvas(Bitmap.Config config) {
        this.config = config;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(this.bitmap);
    }

    public void allocate(int sizeX, int sizeY) {
        // Recycles whatever bitmap is held, including one passed in through setBitmap.
        recycle();
        this.bitmap = Bitmap.createBitmap(sizeX, sizeY, this.config);
        this.canvas = new Canvas(this.bitmap);
    }

    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.canvas = null;
    }

    public void draw(CanvasPainter painter) {
        // The state saved with save(1) is restored after the painter runs.
        this.canvas.save(1);
        painter.paint(this.canvas);
        this.canvas.restore();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
