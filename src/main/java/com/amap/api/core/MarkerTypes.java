/*
 * Enumerates marker kinds; unknown is the first constant, ordinal 0.
 */
package com.amap.api.core;

public abstract interface MarkerTypes {
    public static enum MarkerType {
        unknown, marker_default2d, marker_gps_no_sharing2d;

        private MarkerType() {
        }
    }
}
