package com.amap.api.core;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

/**
 * Marker contract for drawing onto a Canvas with its map, and for reading position, icon, bounds,
 * text, z-index, visibility and info-window state.
 */
public interface MarkerDelegate {
    void draw(Canvas canvas, MapDelegate map);

    void setPosition(LatLng position);

    boolean isSameAs(MarkerDelegate markerDelegate);

    void setPositionInternal(LatLng position);

    Rect getBounds();

    LatLng getPosition();

    Icon getIcon();

    boolean isInfoWindowShown();

    int getZIndex();

    /**
     * This is the only method here that declares RemoteException.
     */
    boolean isVisible() throws RemoteException;

    String getId();

    String getTitle();

    String getSnippet();

    boolean isDraggable();

    void hideInfoWindow();

    void destroy();

    int getMarkerId();
}
