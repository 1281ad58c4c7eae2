package com.amap.api.core;

import android.graphics.PointF;

/** Binds the map parts (MapComponent) to the map view they draw for. */
class MapEngine {
    MapCore mapView;

    MapEngine(MapCore mapView) {
        this.mapView = mapView;
    }

    /** The screen the projection measures: its size, and how screen points map to the map's own. */
    interface ScreenHost {
        int getWidth();

        int getHeight();

        LocalTransform toLocal();
    }

    interface LocalTransform {
        PointF fromScreen(PointF screenPoint);

        PointF toScreen(PointF localPoint);
    }
}
