/*
 * Stores a point both as integer E6 degrees and as projected map coordinates, and fills each map
 * coordinate from the E6 values the first time it is read. Every constructor first sets all four
 * fields to their MIN_VALUE sentinels and then overwrites only what it was given. A point built
 * from map coordinates therefore keeps Long.MIN_VALUE E6 values, and a point built from degrees
 * keeps uncomputed map values. getMapX scales the value in latE6 linearly, and getMapY feeds the
 * value in lngE6 through a log-tangent formula. Both cache their result in fields that equals and
 * hashCode also read.
 */
package com.amap.api.core;

/**
 * Holds degrees in E6 form and/or projected map metres. Double.MIN_VALUE marks a map
 * coordinate that has not been computed yet.
 */
public class GeoPoint {
    private long lngE6;
    private long latE6;
    private double mapY;
    private double mapX;

    /**
     * The E6 values end at 0 and the map values stay uncomputed, so getMapX and getMapY both later
     * return 0.
     */
    public GeoPoint() {
        this.lngE6 = Long.MIN_VALUE;
        this.latE6 = Long.MIN_VALUE;
        this.mapY = Double.MIN_VALUE;
        this.mapX = Double.MIN_VALUE;
        this.lngE6 = 0L;
        this.latE6 = 0L;
    }

    private GeoPoint(double mapY, double mapX, long lngE6, long latE6) {
        this.lngE6 = Long.MIN_VALUE;
        this.latE6 = Long.MIN_VALUE;
        this.mapY = Double.MIN_VALUE;
        this.mapX = Double.MIN_VALUE;
        this.mapY = mapY;
        this.mapX = mapX;
        this.lngE6 = lngE6;
        this.latE6 = latE6;
    }

    /**
     * When inDegrees is true, first goes to lngE6 and second to latE6, truncated toward zero.
     * Otherwise first becomes mapY and second becomes mapX, and the E6 fields keep Long.MIN_VALUE.
     */
    GeoPoint(double first, double second, boolean inDegrees) {
        this.lngE6 = Long.MIN_VALUE;
        this.latE6 = Long.MIN_VALUE;
        this.mapY = Double.MIN_VALUE;
        this.mapX = Double.MIN_VALUE;
        if (inDegrees) {
            this.lngE6 = (long) (first * 1000000.0D);
            this.latE6 = (long) (second * 1000000.0D);
        } else {
            this.mapY = first;
            this.mapX = second;
        }
    }

    public GeoPoint(int lngE6, int latE6) {
        this.lngE6 = Long.MIN_VALUE;
        this.latE6 = Long.MIN_VALUE;
        this.mapY = Double.MIN_VALUE;
        this.mapX = Double.MIN_VALUE;
        this.lngE6 = lngE6;
        this.latE6 = latE6;
    }

    public void setMapX(double mapX) {
        this.mapX = mapX;
    }

    public void setMapY(double mapY) {
        this.mapY = mapY;
    }

    /**
     * Compares all four fields, including sentinels, so a point whose map values were computed by
     * a getter no longer equals an otherwise identical point whose values were not.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        GeoPoint point = (GeoPoint) other;
        if (this.lngE6 != point.lngE6) {
            return false;
        }
        if (this.latE6 != point.latE6) {
            return false;
        }
        if (Double.doubleToLongBits(this.mapY) != Double.doubleToLongBits(point.mapY)) {
            return false;
        }
        if (Double.doubleToLongBits(this.mapX) != Double.doubleToLongBits(point.mapX)) {
            return false;
        }
        return true;
    }

    /**
     * The result changes after getMapX or getMapY first fills a coordinate, so a point used as a
     * hash key must not have those getters called for the first time while it is stored.
     */
    @Override
    public int hashCode() {
        int result = 1;
        int prime = 31;
        result = 31 * result + (int) (this.lngE6 ^ this.lngE6 >>> 32);
        result = result * prime + (int) (this.latE6 ^ this.latE6 >>> 32);
        long bits = Double.doubleToLongBits(this.mapY);
        result = result * prime + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.mapX);
        return result * prime + (int) (bits ^ bits >>> 32);
    }

    /**
     * Narrows to int by keeping the low 32 bits, so Long.MIN_VALUE, which a map-coordinate point
     * keeps, reads as 0.
     */
    public int getLatE6() {
        return (int) this.latE6;
    }

    public int getLngE6() {
        return (int) this.lngE6;
    }

    public long getLatE6Long() {
        return this.latE6;
    }

    public long getLngE6Long() {
        return this.lngE6;
    }

    /**
     * Computes 20037508.34 × degrees / 180 once and caches it. For example, latE6 90000000 gives
     * 90 degrees and 10018754.17.
     */
    public double getMapX() {
        if (Double.doubleToLongBits(this.mapX) == Double.doubleToLongBits(Double.MIN_VALUE)) {
            double halfCircumference = 20037508.34D;
            double degrees = CoordinateUtil.fromE6(this.latE6);
            this.mapX = (halfCircumference * degrees / 180.0D);
        }
        return this.mapX;
    }

    /**
     * Computes ln(tan((degrees + 90) × π / 360)) divided by π/180 and scales that by 20037508.34 /
     * 180. For example, 45 degrees gives ln(2.41421) = 0.88137, then 50.4987, then about
     * 5621521.5, while 0 gives 0.
     */
    public double getMapY() {
        if (Double.doubleToLongBits(this.mapY) == Double.doubleToLongBits(Double.MIN_VALUE)) {
            double halfCircumference = 20037508.34D;
            double degrees = CoordinateUtil.fromE6(this.lngE6);
            double tangent = Math.tan((degrees + 90.0D) * Math.PI / 360.0D);
            double projected = Math.log(tangent) / 0.017453292519943295D;
            this.mapY = (halfCircumference * projected / 180.0D);
        }
        return this.mapY;
    }

    /**
     * Keeps cached map values and sentinels, so the copy equals the source.
     */
    public GeoPoint copy() {
        return new GeoPoint(this.mapY, this.mapX, this.lngE6, this.latE6);
    }
}
