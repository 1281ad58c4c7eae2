/*
 * Checks the map core's projection and camera handling on a 480x800 map under Robolectric. setUp
 * builds a MapCore, sizes it and keeps its projection, so every test reads and changes the same
 * projection object the map itself uses, and the camera test sees its updates through it.
 * Coordinates travel as GeoPoint values scaled by a million, converted to Mercator metres and then
 * to screen pixels at a zoom level's resolution.
 */
package com.amap.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MapCoreTest {
    private MapCore map;
    private MercatorProjection projection;

    @Before
    public void setUp() {
        map = new MapCore(RuntimeEnvironment.getApplication());
        // The layout size puts the projection's screen center at (240, 400), which the pixel
        // assertions below depend on.
        map.layout(0, 0, 480, 800);
        projection = map.projection;
    }

    @Test
    public void projectionRoundTripsAndPlacesPointsOnScreen() {
        GeoPoint beijing = new GeoPoint(39916690, 116397160);
        GeoPoint back = projection.mercatorToLatLng(projection.toMercator(beijing));
        // The first constructor argument is what getLngE6 returns and the second is what getLatE6
        // returns, and these assertions keep to that order.
        assertEquals(39.91669, back.getLngE6() / 1e6, 1e-5);
        assertEquals(116.39716, back.getLatE6() / 1e6, 1e-5);

        double res = projection.resolutions[12];
        GeoPoint center = projection.toMercator(beijing);
        // Projecting the point that is itself the map center must land on the screen center.
        PointF onCenter = projection.latLngToScreen(beijing, center, projection.screenCenter, res);
        assertEquals(240f, onCenter.x, 0.01f);
        assertEquals(400f, onCenter.y, 0.01f);
        PointF northEast = projection.latLngToScreen(new GeoPoint(39926690, 116407160), center, projection.screenCenter, res);
        // A point 0.01 degree further on both axes lies right of and above the center, because
        // screen y grows downwards.
        assertTrue(northEast.x > 240f && northEast.y < 400f);
        GeoPoint tapped = projection.screenToLatLng(northEast, center, projection.screenCenter, res, projection.bounds);
        assertEquals(39.92669, tapped.getLngE6() / 1e6, 1e-4);
        assertEquals(116.40716, tapped.getLatE6() / 1e6, 1e-4);
    }

    @Test
    public void resolutionsHalvePerZoomAndDistanceIsAlongTheSphere() {
        // The zoom 0 resolution is the equator's length, 2π × 6378137 m, spread over one 256-pixel
        // tile: about 156543.03 m per pixel.
        assertEquals(156543.03, projection.resolutions[0], 0.01);
        assertEquals(projection.resolutions[5] / 2, projection.resolutions[6], 1e-9);
        // One degree of latitude along a sphere of radius 6371 km is 6371000 × π / 180 ≈ 111195 m.
        float oneDegreeNorth = projection.distance(new GeoPoint(39000000, 116000000), new GeoPoint(40000000, 116000000));
        assertEquals(111195f, oneDegreeNorth, 200f);
    }

    @Test
    public void tileGridCoversTheScreenWithDistinctVisibleTiles() {
        // Sets the zoom directly on the shared projection, and the screen-to-Mercator call below
        // uses the resolution for that zoom.
        projection.zoomLevel = 10;
        GeoPoint leftTop = projection.screenToMercator(new PointF(0, 0), projection.centerPoint, projection.screenCenter,
                projection.resolutions[10], projection.bounds);
        ArrayList<GridRenderer.TileKey> tiles = projection.getTileGrid(leftTop, MapConstants.TILE_SIZE, 480, 800);
        Set<String> seen = new HashSet<>();
        for (GridRenderer.TileKey tile : tiles) {
            // HashSet.add returns false on a repeat, so each (x, y) tile may occur only once.
            assertTrue(seen.add(tile.x + "," + tile.y));
            assertEquals(10, tile.z);
            // Each tile is a 256-pixel square anchored at its top-left corner, and every square
            // must overlap the 480x800 screen.
            assertTrue(tile.anchor.x + 256 > 0 && tile.anchor.x < 480 && tile.anchor.y + 256 > 0 && tile.anchor.y < 800);
        }
        // a 480x800 screen needs at least 2x4 tiles of 256 pixels and at most 3x5
        assertTrue(tiles.size() >= 8 && tiles.size() <= 15);
        // For these arguments tileToScreen gives null instead of a point.
        assertNull(projection.tileToScreen(9, 0, 0, 0, new PointF(0, 0), 480, 800));
    }

    @Test
    public void cameraUpdatesClampZoomAndMoveTheCenter() throws Exception {
        CameraUpdateHandler handler = new CameraUpdateHandler(map);
        // Worked: zoom 17 plus a delta of 3 would be 20, and the map stops at 18.
        map.getController().zoomTo(17);
        CameraUpdateEvent zoomBy = new CameraUpdateEvent(CameraUpdateEvent.CameraUpdateType.zoomBy);
        zoomBy.zoomDelta = 3;
        handler.handleCameraUpdate(zoomBy);
        assertEquals(18f, map.getZoom(), 0f);

        CameraUpdateEvent center = new CameraUpdateEvent(CameraUpdateEvent.CameraUpdateType.changeCenter);
        center.cameraPosition = new CameraPosition(new LatLng(31.23, 121.47), 10, 0, 0);
        handler.handleCameraUpdate(center);
        // Reads the center back through the projection, so the event must have moved the
        // projection's own centerPoint.
        GeoPoint now = projection.mercatorToLatLng(projection.centerPoint);
        assertEquals(31.23, now.getLngE6() / 1e6, 1e-4);
        assertEquals(121.47, now.getLatE6() / 1e6, 1e-4);

        double x = projection.centerPoint.getMapX();
        CameraUpdateEvent scroll = new CameraUpdateEvent(CameraUpdateEvent.CameraUpdateType.scrollBy);
        scroll.scrollX = 100;
        handler.handleCameraUpdate(scroll);
        // The expected step uses the zoom 18 resolution, so the changeCenter event left the zoom
        // at 18 and did not take the camera position's zoom of 10; scrolling 100 pixels moves the
        // Mercator x by 100 pixels' worth of metres.
        assertEquals(x + 100 * projection.resolutions[18], projection.centerPoint.getMapX(), 1e-6);
    }
}
