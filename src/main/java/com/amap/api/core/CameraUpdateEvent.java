/*
 * Carries one camera change as a mutable record. The type picks which public fields a handler
 * reads, and the map writes deferred back when it cannot apply the change yet.
 */
package com.amap.api.core;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLngBounds;

/** One camera change for CameraUpdateHandler; which fields count depends on type. */
public class CameraUpdateEvent {
    public enum CameraUpdateType {
        scrollBy, zoomIn, zoomOut, zoomTo, zoomBy, newCameraPosition, changeCenter, newLatLngBounds, newLatLngBoundsWithSize
    }

    public CameraUpdateType type;
    public float scrollX;
    public float scrollY;
    public float zoomLevel;
    public float zoomDelta;
    public Point pivot;
    public CameraPosition cameraPosition;
    public LatLngBounds bounds;
    public int padding;
    public int width;
    public int height;
    /**
     * Set by MapCore.applyCameraUpdate when bounds are null or when the padding leaves no room on
     * the width or the height; the camera is then left unchanged.
     */
    public boolean deferred;

    public CameraUpdateEvent(CameraUpdateType type) {
        this.type = type;
    }
}
