/*
 * Circle overlay contract that adds radius and centre setters to the shared overlay operations,
 * and both setters may throw RemoteException.
 */
package com.amap.api.core;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

public abstract interface CircleDelegate
        extends OverlayDelegate {
    public abstract void setRadius(double radius)
            throws RemoteException;

    public abstract void setCenter(LatLng center)
            throws RemoteException;
}
