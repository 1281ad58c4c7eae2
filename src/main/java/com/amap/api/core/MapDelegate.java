/*
 * Map control contract covering overlay creation, camera and zoom queries, gesture and UI toggles,
 * custom styles, location and lifecycle hooks, and MapViewDelegate.getMap returns an instance.
 * Camera listeners are added and removed with the paired addListener and removeListener. Most
 * methods declare RemoteException, but the zoom getters, setLocation, clearMap, hasCustomStyle,
 * onResume, onPause and several gesture setters do not.
 */
package com.amap.api.core;

import android.location.Location;
import android.os.RemoteException;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.MarkerOptions;

public interface MapDelegate {
    CircleDelegate addCircle(CircleOptions options) throws RemoteException;

    com.amap.api.maps2d.model.Marker addMarker(MarkerOptions options) throws RemoteException;

    void setLocation(Location location);

    void addListener(CameraUpdateEvent listener) throws RemoteException;

    void setInfoWindowAdapter(com.amap.api.maps2d.AMap.InfoWindowAdapter adapter) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    boolean setCustomStyle(String style) throws RemoteException;

    View getView() throws RemoteException;

    float getZoom();

    CameraPosition getCameraPosition() throws RemoteException;

    float getMaxZoom();

    float getMinZoom();

    Location getMyLocation() throws RemoteException;

    UiSettingsDelegate getUiSettings() throws RemoteException;

    void onResume();

    void onPause();

    MarkerOverlay addMarkerOverlay(MarkerOptions options) throws RemoteException;

    void setMapType(int mapType) throws RemoteException;

    void removeListener(CameraUpdateEvent listener) throws RemoteException;

    boolean hasCustomStyle(String style);

    void clearMap();

    MapCamera getProjection() throws RemoteException;

    void setScrollGesturesEnabled(boolean enabled) throws RemoteException;

    /**
     * Takes an integer level, while getZoom, getMaxZoom and getMinZoom report floats.
     */
    void setZoomLevel(int level);

    void setZoomGesturesEnabled(boolean enabled);

    void setRotateEnabled(boolean enabled);

    void setTiltEnabled(boolean enabled);

    /**
     * Unlike onResume and onPause here, onDestroy declares RemoteException, so its callers must
     * handle it.
     */
    void onDestroy() throws RemoteException;

    void setCompassEnabled(boolean enabled);
}
