package com.amap.api.core;

import android.graphics.Canvas;

/**
 * Drawable overlay contract with a visibility toggle and a float z-index.
 */
public interface Overlay {
    void draw(Canvas canvas);

    void setVisible(boolean visible);

    float getZIndex();

    boolean isVisible();
}
