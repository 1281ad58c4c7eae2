/*
 * UI settings contract for logo position, zoom and scale controls, and gesture toggles. Zoom
 * gestures and scale controls have only setters, scroll gestures has only a getter, and zoom
 * controls, rotate and tilt have both. Every method may throw RemoteException.
 */
package com.amap.api.core;

import android.os.RemoteException;

public interface UiSettingsDelegate {
    void setLogoPosition(int position) throws RemoteException;

    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    boolean isZoomControlsEnabled() throws RemoteException;

    void setScaleControlsEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    boolean isScrollGesturesEnabled() throws RemoteException;

    boolean isRotateEnabled() throws RemoteException;

    boolean isTiltEnabled() throws RemoteException;

    void setRotateEnabled(boolean enabled) throws RemoteException;

    void setTiltEnabled(boolean enabled) throws RemoteException;
}
