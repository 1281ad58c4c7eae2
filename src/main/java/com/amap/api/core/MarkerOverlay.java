package com.amap.api.core;

/** The overlay MapDelegate.addMarkerOverlay adds; nothing reads it yet. */
public class MarkerOverlay {
}
