/*
 * Package-private base contract that CircleDelegate extends; only isVisible and destroy omit
 * RemoteException.
 */
package com.amap.api.core;

import android.graphics.Canvas;
import android.os.RemoteException;

abstract interface OverlayDelegate {
    void draw(Canvas canvas) throws RemoteException;

    boolean isVisible();

    void destroy();

    float getZIndex() throws RemoteException;

    String getId() throws RemoteException;

    boolean isRemoved() throws RemoteException;
}
