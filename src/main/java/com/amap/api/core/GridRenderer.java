/*
 * Lazily builds one shared dashed grid paint and one shared tile-sized grid bitmap for
 * backgrounds, and defines TileKey, which identifies a tile by x, y, z and zoom. Both getters lock
 * the class, so the first caller builds the object and every later caller gets the same instance.
 * The grid bitmap is drawn with the shared paint over the fixed background colour.
 */
package com.amap.api.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

class GridRenderer {
    private static Bitmap gridBitmap;
    private static int gridBackground = Color.rgb(222, 215, 214);
    private static Paint gridPaint;

    GridRenderer() {
    }

    public static int getBackgroundColor() {
        return gridBackground;
    }

    public static synchronized Paint getGridPaint() {
        Paint paint;
        synchronized (GridRenderer.class) {
            if (gridPaint == null) {
                gridPaint = new Paint();
                // -7829368 is opaque grey as an ARGB int. Alpha 90 then makes it mostly
                // transparent, and it is drawn as 2-pixel dashes with 2.5-pixel gaps.
                gridPaint.setColor(-7829368);
                gridPaint.setAlpha(90);
                gridPaint.setPathEffect(new DashPathEffect(new float[]{2.0f, 2.5f}, 1.0f));
            }
            paint = gridPaint;
        }
        return paint;
    }

    public static synchronized Bitmap getGridBitmap() {
        Bitmap bitmap;
        synchronized (GridRenderer.class) {
            if (gridBitmap == null) {
                CanvasPainter canvasPainter = new CanvasPainter() {
                    public void paint(Canvas canvas) {
                        Paint gridPaint = GridRenderer.getGridPaint();
                        canvas.drawColor(GridRenderer.getBackgroundColor());
                        int i = 0;
                        // Lines start at 0 and step by gridStep while below tileSize minus
                        // gridStep. With tileSize 256 and gridStep 32, that gives lines at 0
                        // through 192, seven in each direction.
                        while (i < MapConstants.tileSize - MapConstants.gridStep) {
                            canvas.drawLine((float) i, 0.0f, (float) i, (float) MapConstants.tileSize, gridPaint);
                            canvas.drawLine(0.0f, (float) i, (float) MapConstants.tileSize, (float) i, gridPaint);
                            i += MapConstants.gridStep;
                        }
                    }
                };
                BitmapCanvas bitmapCanvas = new BitmapCanvas(Bitmap.Config.ARGB_4444);
                bitmapCanvas.allocate(MapConstants.tileSize, MapConstants.tileSize);
                bitmapCanvas.draw(canvasPainter);
                gridBitmap = bitmapCanvas.getBitmap();
            }
            bitmap = gridBitmap;
        }
        return bitmap;
    }

    static class TileKey implements Cloneable {
        public final int x;
        public final int y;
        public final int z;
        /**
         * anchor, slot and tag take no part in equals or hashCode.
         */
        public PointF anchor;
        public final int zoom;
        public int slot = -1;
        public int tag = 0;

        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public TileKey(int x, int y, int z, int zoom) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.zoom = zoom;
        }

        /**
         * Copies every field except slot, which starts again at -1. anchor is shared, not copied.
         */
        public TileKey(TileKey key) {
            this.x = key.x;
            this.y = key.y;
            this.z = key.z;
            this.zoom = key.zoom;
            this.anchor = key.anchor;
            this.tag = key.tag;
        }

        public TileKey copy() {
            return new TileKey(this);
        }

        public boolean equals(Object obj) {
            boolean z = true;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TileKey)) {
                return false;
            }
            TileKey tileKey = (TileKey) obj;
            if (!(this.x == tileKey.x && this.y == tileKey.y && this.z == tileKey.z && this.zoom == tileKey.zoom)) {
                z = false;
            }
            return z;
        }

        public int hashCode() {
            // For x 1, y 2, z 3 and zoom 4 this gives 7 + 22 + 39 + 4 = 72. Equal keys always hash
            // alike, because both methods use the same four fields.
            return ((((this.x * 7) + (this.y * 11)) + (this.z * 13)) + this.zoom) + 0;
        }

        public String toString() {
            return this.x + "-" + this.y + "-" + this.z + "-" + this.zoom;
        }
    }
}
