/*
 * A map View whose camera state is the zoom level and centre point held in one MercatorProjection.
 * Its inner helpers all write that shared projection and then post a redraw: Panner pans by
 * pixels, Controller sets the zoom and centre, and zoomAt zooms around a screen pivot.
 * applyCameraUpdate fits a bounds box on screen. onCameraChanged snapshots the camera into
 * CameraState before it notifies listeners, so isChanged compares against the last notified
 * position.
 */
package com.amap.api.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

/** The map view that CameraUpdateHandler drives: a View whose camera is one MercatorProjection. */
class MapCore extends View implements MapEngine.ScreenHost, MapEngine.LocalTransform {
    final MercatorProjection projection = new MercatorProjection(this);
    final Panner scroller = new Panner();
    private final Controller controller = new Controller();
    private final CameraState cameraState = new CameraState();

    MapCore(Context context) {
        super(context);
        projection.init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the projection's screen centre at the middle of the view. For example, a 1080x1920
        // view gives (540, 960).
        projection.setScreenCenter(new Point(w / 2, h / 2));
    }

    public MapEngine.LocalTransform toLocal() {
        return this;
    }

    /**
     * Screen and local coordinates are the same for this view, so both conversions return the
     * point they are given unchanged.
     */
    public PointF fromScreen(PointF screenPoint) {
        return screenPoint;
    }

    public PointF toScreen(PointF localPoint) {
        return localPoint;
    }

    float getZoom() {
        return projection.zoomLevel;
    }

    Controller getController() {
        return controller;
    }

    CameraState getCameraState() {
        return cameraState;
    }

    int checkZoom(int zoom) {
        // Clamps to the projection's zoom range. With a range of 3..18, a request of 20 gives 18
        // and a request of 1 gives 3.
        return Math.max(projection.minZoom, Math.min(projection.maxZoom, zoom));
    }

    /** Zooms by the given levels keeping the map point under pivot where it is on screen. */
    void zoomAt(float by, Point pivot, boolean animate) {
        // A fractional delta is rounded before clamping. From zoom 10, by 1.4 gives round(11.4) =
        // 11, and by -0.6 gives round(9.4) = 9.
        int zoom = checkZoom(Math.round(projection.zoomLevel + by));
        PointF at = new PointF(pivot.x, pivot.y);
        // Finds the map point under the pivot at the old resolution. The read must happen before
        // zoomLevel changes, because the resolution is looked up by zoomLevel.
        GeoPoint before = projection.screenToMercator(at, projection.centerPoint, projection.screenCenter,
                projection.resolutions[projection.zoomLevel], projection.bounds);
        projection.zoomLevel = zoom;
        GeoPoint after = projection.screenToMercator(at, projection.centerPoint, projection.screenCenter,
                projection.resolutions[zoom], projection.bounds);
        // At the new zoom the same screen pixel covers another map point. Shifting the centre by
        // before minus after brings the original point back under the pivot. moveCenter also posts
        // the redraw.
        moveCenter(before.getMapX() - after.getMapX(), before.getMapY() - after.getMapY());
    }

    /** Centres the map on the event's bounds at the largest zoom that shows them whole. */
    void applyCameraUpdate(CameraUpdateEvent event, boolean animate, long duration) {
        // A width or height of 0 or less in the event means the view's current size is used.
        int width = event.width > 0 ? event.width : getWidth();
        int height = event.height > 0 ? event.height : getHeight();
        // Without bounds, or with padding that takes all the space (for example width 100 and
        // padding 50), the event is marked deferred and nothing moves.
        if (event.bounds == null || width <= 2 * event.padding || height <= 2 * event.padding) {
            event.deferred = true;
            return;
        }
        GeoPoint ne = projection.toMercator(toGeoPoint(event.bounds.northeast));
        GeoPoint sw = projection.toMercator(toGeoPoint(event.bounds.southwest));
        int zoom = projection.minZoom;
        // Walks from the closest zoom outward and keeps the first one at which the box fits inside
        // the padded area. For example, a span of 60000 map units in a 300-pixel area fails at
        // resolution 100 (600 px) and fits at resolution 200 (300 px). If no zoom fits, it falls
        // back to minZoom.
        for (int z = projection.maxZoom; z >= projection.minZoom; z--) {
            double res = projection.resolutions[z];
            if ((ne.getMapX() - sw.getMapX()) / res <= width - 2 * event.padding
                    && (ne.getMapY() - sw.getMapY()) / res <= height - 2 * event.padding) {
                zoom = z;
                break;
            }
        }
        projection.zoomLevel = zoom;
        // The new centre is the midpoint of the two corners in map units; GeoPoint here takes Y
        // first, then X.
        projection.centerPoint = new GeoPoint((ne.getMapY() + sw.getMapY()) / 2, (ne.getMapX() + sw.getMapX()) / 2, false);
        postInvalidate();
    }

    void onCameraChanged() {
        // The snapshot is taken before listeners run, so during their callbacks
        // CameraState.isChanged reports false until the camera moves again.
        cameraState.mark();
        CallbackRegistry.getInstance().notifyListeners();
    }

    private static GeoPoint toGeoPoint(LatLng latLng) {
        // Converts degrees to integer microdegrees, truncating toward zero. For example, 30.5
        // becomes 30500000.
        return new GeoPoint((int) (latLng.latitude * 1000000.0D), (int) (latLng.longitude * 1000000.0D));
    }

    private void moveCenter(double dx, double dy) {
        GeoPoint center = projection.centerPoint;
        projection.centerPoint = new GeoPoint(center.getMapY() + dy, center.getMapX() + dx, false);
        postInvalidate();
    }

    /** Moves the camera by screen pixels. */
    class Panner {
        void scrollBy(int dx, int dy) {
            double res = projection.resolutions[projection.zoomLevel];
            // One screen pixel equals one resolution unit of map distance at the current zoom. The
            // dy value is negated, so a positive screen dy lowers the centre's map Y.
            moveCenter(dx * res, -dy * res);
        }
    }

    /** Sets the camera's zoom and center; zooms are clamped to the projection's range. */
    class Controller {
        void zoomIn() {
            zoomTo(projection.zoomLevel + 1);
        }

        void zoomOut() {
            zoomTo(projection.zoomLevel - 1);
        }

        void zoomTo(int zoom) {
            projection.zoomLevel = checkZoom(zoom);
            postInvalidate();
        }

        void setCenter(GeoPoint center) {
            // The centre arrives as a geographic point and is stored in Mercator units, which is
            // the form zoomAt and moveCenter do arithmetic on.
            projection.centerPoint = projection.toMercator(center);
            postInvalidate();
        }

        void setCenterZoom(GeoPoint center, int zoom) {
            // The zoom is set before setCenter, so the single redraw that setCenter posts shows
            // both changes.
            projection.zoomLevel = checkZoom(zoom);
            setCenter(center);
        }
    }

    /** Whether the camera moved since the last onCameraChanged. */
    class CameraState {
        private double x;
        private double y;
        /**
         * Starts at -1, so isChanged reports true until the first mark, as long as the
         * projection's zoom is not -1.
         */
        private int zoom = -1;

        boolean isChanged() {
            GeoPoint center = projection.centerPoint;
            return zoom != projection.zoomLevel || x != center.getMapX() || y != center.getMapY();
        }

        void mark() {
            zoom = projection.zoomLevel;
            x = projection.centerPoint.getMapX();
            y = projection.centerPoint.getMapY();
        }
    }
}
