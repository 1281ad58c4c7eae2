package com.amap.api.core;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMapOptions;

/**
 * Lifecycle contract for a map view host: view creation, setup from a Context or AMapOptions,
 * state saving, resume, pause and destruction, with getMap returning the MapDelegate. Only
 * initialize and initializeWithOptions omit RemoteException.
 */
public interface MapViewDelegate {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws RemoteException;

    void initialize(Context context);

    void onResume() throws RemoteException;

    void onSaveState(Bundle outState) throws RemoteException;

    void initializeWithOptions(AMapOptions options);

    MapDelegate getMap() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;
}
