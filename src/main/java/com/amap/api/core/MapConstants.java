package com.amap.api.core;

/** Sizes and zoom limits shared by the map core. */
class MapConstants {
    static int tileSize = 256;
    static int gridStep = 32;
    static final int TILE_SIZE = 256;
    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 18;
}
