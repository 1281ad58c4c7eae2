/*
 * Converts degrees to and from millionths of a degree; toE6 truncates toward zero, so 1.9999999
 * becomes 1999999.
 */
package com.amap.api.core;

class CoordinateUtil {
    public static long toE6(double value) {
        return (long) (1000000.0D * value);
    }

    public static double fromE6(long valueE6) {
        return valueE6 / 1000000.0D;
    }
}
