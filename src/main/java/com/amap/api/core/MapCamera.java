package com.amap.api.core;

/** The projection MapDelegate.getProjection hands out; nothing reads it yet. */
public class MapCamera {
}
