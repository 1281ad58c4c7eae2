/*
 * Synchronized list of tile keys; addListener appends a key only if contains does not find it and
 * reports whether it appended.
 */
package com.amap.api.core;

class TileKeyList extends SafeList<GridRenderer.TileKey> {
    synchronized void removeListener(GridRenderer.TileKey key) {
        remove(key);
    }

    synchronized boolean addListener(GridRenderer.TileKey key) {
        if (contains(key)) {
            return false;
        }
        append(key);
        return true;
    }
}
