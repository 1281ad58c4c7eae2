package com.amap.api.core;

import android.graphics.PointF;

import java.util.List;

/** A polyline drawn over a tile, coloured by its type (1 red, 2 yellow, 3 green). */
class PathSegment {
    private final int colorType;
    private final List<PointF> points;

    PathSegment(int colorType, List<PointF> points) {
        this.colorType = colorType;
        this.points = points;
    }

    int getColorType() {
        return colorType;
    }

    List<PointF> getPoints() {
        return points;
    }
}
