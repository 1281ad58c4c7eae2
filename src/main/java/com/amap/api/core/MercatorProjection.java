/*
 * Converts between geographic coordinates, spherical Mercator coordinates and screen pixels for a
 * map view, lists the tiles that cover the screen, and measures distance on a sphere. init must
 * run before the projection and tile methods, because it builds the per-zoom resolution table, the
 * default center, the screen center from the host size and the world bounds. getTileGrid reads the
 * shared zoomLevel and screenCenter, and panBy reads centerPoint, screenCenter and bounds and
 * moves centerPoint in place. Screen points pass through the host's toLocal mapping: fromScreen on
 * the way into map coordinates and toScreen on the way out.
 */
package com.amap.api.core;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

class MercatorProjection {
   private double defaultLng = 116.39716D;
   private double defaultLat = 39.91669D;
   /**
    * Mercator units per pixel at zoom 0; init recomputes it as the world width divided by
    * TILE_SIZE, which gives this same value when tiles are 256 pixels wide.
    */
   double resolution = 156543.0339D;
   /**
    * 0 counts tile rows downward from the top edge, so rows grow toward the bottom of the screen;
    * 1 makes tileToScreen place higher rows further up.
    */
   int originMode = 0;
   /**
    * Half the world width in Mercator units; getTileGrid also uses mercatorMaxX as the top edge
    * for counting rows.
    */
   double mercatorMinX = -2.003750834E7D;
   double mercatorMaxX = 2.003750834E7D;
   public int minZoom;
   public int maxZoom;
   public int zoomLevel;
   /**
    * Index is the zoom level; each entry is half the previous one, and it stays null until init
    * runs.
    */
   public double[] resolutions;
   public GeoPoint centerPoint;
   public GeoPoint centerCopy;
   /**
    * Pixel position where the view center is drawn; init sets it to half the host's width and
    * height.
    */
   public Point screenCenter;
   public MercatorProjection.MercatorBounds bounds;
   MapEngine.ScreenHost mapHost;
   /**
    * Multiplies degrees into radians in distance.
    */
   private double degToRad;

   public MercatorProjection(MapEngine.ScreenHost host) {
      this.minZoom = MapConstants.MIN_ZOOM;
      this.maxZoom = MapConstants.MAX_ZOOM;
      this.zoomLevel = 10;
      this.resolutions = null;
      this.centerPoint = null;
      this.centerCopy = null;
      this.screenCenter = null;
      this.bounds = null;
      this.mapHost = null;
      this.degToRad = 0.01745329251994329D;
      this.mapHost = host;
   }

   public void init() {
      this.resolution = this.mercatorMaxX * 2.0D / (double)MapConstants.TILE_SIZE;
      this.resolutions = new double[this.maxZoom + 1];

      for(int fixedLat = 0; fixedLat <= this.maxZoom; ++fixedLat) {
         // pow builds 2^z by integer multiplication, so level 1 gives half of the zoom-0
         // resolution and level 2 a quarter.
         double tempLat = this.resolution / (double)this.pow(2, fixedLat);
         this.resolutions[fixedLat] = tempLat;
      }

      this.centerPoint = this.toMercator(new GeoPoint(this.defaultLat, this.defaultLng, true));
      this.centerCopy = this.centerPoint.copy();
      this.screenCenter = new Point(this.mapHost.getWidth() / 2, this.mapHost.getHeight() / 2);
      this.bounds = new MercatorProjection.MercatorBounds();
      this.bounds.minX = -2.0037508E7F;
      this.bounds.maxX = 2.0037508E7F;
      this.bounds.maxY = 2.0037508E7F;
      this.bounds.minY = -2.0037508E7F;
   }

   public void setScreenCenter(Point center) {
      this.screenCenter = center;
   }

   /**
    * Sample values: longitude 180 gives x = 20037508.34, and latitude 0 gives tan(pi/4) = 1 and so
    * y = 0; a null input gives null.
    */
   public GeoPoint toMercator(GeoPoint origin) {
      if(origin == null) {
         return null;
      } else {
         // GeoPoint keeps latitude in its lngE6 field and longitude in latE6 (see getMapX)
         double lon = (double)origin.getLatE6() / 1000000.0D;
         double lat = (double)origin.getLngE6() / 1000000.0D;
         double x = lon * 2.003750834E7D / 180.0D;
         double y = Math.log(Math.tan((90.0D + lat) * Math.PI / 360.0D)) / 0.017453292519943295D * 2.003750834E7D / 180.0D;
         return new GeoPoint(y, x, false);
      }
   }

   PointF mercatorToScreen(GeoPoint viewCenter, GeoPoint mapPoint, Point center, double res) {
      PointF out = new PointF();
      // Pixel offset from center is the Mercator difference divided by res, and y is negated
      // because screen y grows downward. Both callers pass the point being drawn first and the
      // reference point second; with res 100, a first point 500 units east of the second lands 5
      // pixels right of center.x.
      out.x = (float)((viewCenter.getMapX() - mapPoint.getMapX()) / res + (double)center.x);
      out.y = (float)((double)center.y - (viewCenter.getMapY() - mapPoint.getMapY()) / res);
      return out;
   }

   public GeoPoint mercatorToLatLng(GeoPoint mapPoint) {
      float x = (float)(mapPoint.getMapX() * 180.0D / 2.003750834E7D);
      // Inverse of toMercator: latitude is 2*atan(exp(y in radians)) - pi/2, turned back into
      // degrees, and both results are then scaled to integer E6.
      float y = (float)((Math.atan(Math.exp((double)(float)(mapPoint.getMapY() * 180.0D / 2.003750834E7D) * Math.PI / 180.0D)) * 2.0D - 1.5707963267948966D) * 57.29577951308232D);
      int lat = (int)((double)y * 1000000.0D);
      int lon = (int)((double)x * 1000000.0D);
      return new GeoPoint(lat, lon);
   }

   public GeoPoint screenToLatLng(PointF screenPoint, GeoPoint viewCenter, Point center, double res, MercatorProjection.MercatorBounds bounds) {
      GeoPoint mercator = this.screenToMercator(screenPoint, viewCenter, center, res, bounds);
      return this.mercatorToLatLng(mercator);
   }

   GeoPoint screenToMercator(PointF screenPoint, GeoPoint viewCenter, Point center, double res, MercatorProjection.MercatorBounds bounds) {
      // The host's local mapping is applied before the offset, so rotation or other transforms of
      // the view are undone first.
      PointF localPoint = this.mapHost.toLocal().fromScreen(screenPoint);
      float maxOffsetX = localPoint.x - (float)center.x;
      float maxOffsetY = localPoint.y - (float)center.y;
      // Screen y grows downward while Mercator y grows north, so the y offset is subtracted; with
      // res 10, a point 30 pixels right of center lands 300 units east.
      double x = viewCenter.getMapX() + (double)maxOffsetX * res;
      double y = viewCenter.getMapY() - (double)maxOffsetY * res;

      // Wrap the point back into the world bounds
      while(x < (double)bounds.minX) {
         // A point at maxX + 100 becomes minX + 100; each loop adds or removes one whole world
         // span at a time.
         x += (double)(bounds.maxX - bounds.minX);
      }

      while(x > (double)bounds.maxX) {
         x -= (double)(bounds.maxX - bounds.minX);
      }

      while(y < (double)bounds.minY) {
         y += (double)(bounds.maxY - bounds.minY);
      }

      while(y > (double)bounds.maxY) {
         y -= (double)(bounds.maxY - bounds.minY);
      }

      return new GeoPoint(y, x, false);
   }

   public PointF latLngToScreen(GeoPoint latlng, GeoPoint viewCenter, Point screenCenter, double res) {
      GeoPoint mapPoint = this.toMercator(latlng);
      PointF out = this.mercatorToScreen(mapPoint, viewCenter, screenCenter, res);
      // The result goes back through the host's local mapping, the opposite direction of
      // screenToMercator's fromScreen.
      out = this.mapHost.toLocal().toScreen(out);
      return out;
   }

   public ArrayList<GridRenderer.TileKey> getTileGrid(GeoPoint leftTopPoint2, int tileSize, int screenWidth, int screenHeight) {
      double tempResolution = this.resolutions[this.zoomLevel];
      double tempLeftTopPointTileX = leftTopPoint2.getMapX();
      double tempLeftTopPointTileY = leftTopPoint2.getMapY();
      // The cast truncates, which equals floor while X is not below mercatorMinX; with 1000 units
      // per tile, X = minX + 2500 gives column 2 and mapX = minX + 2000, that column's left edge.
      int tileX = (int)((tempLeftTopPointTileX - this.mercatorMinX) / ((double)MapConstants.TILE_SIZE * tempResolution));
      double mapX = (double)(tileX * MapConstants.TILE_SIZE) * tempResolution + this.mercatorMinX;
      int tileY = 0;
      double mapY = 0.0D;
      if(this.originMode == 0) {
         tileY = (int)((this.mercatorMaxX - tempLeftTopPointTileY) / ((double)MapConstants.TILE_SIZE * tempResolution));
         mapY = this.mercatorMaxX - (double)(tileY * MapConstants.TILE_SIZE) * tempResolution;
      } else if(this.originMode == 1) {
         tileY = (int)((tempLeftTopPointTileY - this.mercatorMaxX) / ((double)MapConstants.TILE_SIZE * tempResolution));
         mapY = (double)((tileY + 1) * MapConstants.TILE_SIZE) * tempResolution;
      }

      GeoPoint topLeftPoint = new GeoPoint(mapY, mapX, false);
      // leftTopPoint2 is drawn at screenCenter, so x is the pixel of the center tile's corner;
      // every other tile is placed from this anchor in whole tile steps.
      PointF x = this.mercatorToScreen(topLeftPoint, leftTopPoint2, this.screenCenter, tempResolution);
      GridRenderer.TileKey centerTile = new GridRenderer.TileKey(tileX, tileY, this.zoomLevel, -1);
      centerTile.anchor = x;
      ArrayList<GridRenderer.TileKey> rets = new ArrayList<>();
      // The center tile is kept even if tileToScreen would reject it.
      rets.add(centerTile);
      int radius = 1;

      // Add rings of tiles around the center tile until a ring has no visible tile
      while(true) {
         // Ring r covers 8r positions: the full rows tileY+r and tileY-r, then the side columns
         // without their corners, so ring 1 checks 6 + 2 = 8 tiles.
         int left = tileX - radius;
         int i = left;
         boolean found = false;
         int right;

         while(true) {
            right = tileX + radius;
            if(i > right) {
               break;
            }

            int j = tileY + radius;
            PointF tilePoint = this.tileToScreen(i, j, tileX, tileY, x, screenWidth, screenHeight);
            if(tilePoint != null) {
               found = true;
               GridRenderer.TileKey tk = new GridRenderer.TileKey(i, j, this.zoomLevel, -1);
               tk.anchor = tilePoint;
               rets.add(tk);
            }

            int k = tileY - radius;
            tilePoint = this.tileToScreen(i, k, tileX, tileY, x, screenWidth, screenHeight);
            if(tilePoint != null) {
               found = true;
               GridRenderer.TileKey tk = new GridRenderer.TileKey(i, k, this.zoomLevel, -1);
               tk.anchor = tilePoint;
               rets.add(tk);
            }

            ++i;
         }

         for(int j = tileY + radius - 1; j > tileY - radius; --j) {
            PointF bl = this.tileToScreen(right, j, tileX, tileY, x, screenWidth, screenHeight);
            if(bl != null) {
               found = true;
               GridRenderer.TileKey topRight = new GridRenderer.TileKey(right, j, this.zoomLevel, -1);
               topRight.anchor = bl;
               rets.add(topRight);
            }

            bl = this.tileToScreen(left, j, tileX, tileY, x, screenWidth, screenHeight);
            if(bl != null) {
               found = true;
               GridRenderer.TileKey topLeft = new GridRenderer.TileKey(left, j, this.zoomLevel, -1);
               topLeft.anchor = bl;
               rets.add(topLeft);
            }
         }

         // As long as screenCenter lies on the screen, the visible tiles form a rectangle around
         // the center tile, so the first ring with none visible ends the search.
         if(!found) {
            return rets;
         }

         ++radius;
      }
   }

   PointF tileToScreen(int x, int y, int tx, int ty, PointF zeroScreenPoint, int screenWidth, int screenHeight) {
      PointF out = new PointF();
      out.x = zeroScreenPoint.x + (float)((x - tx) * MapConstants.TILE_SIZE);
      if(this.originMode == 0) {
         out.y = zeroScreenPoint.y + (float)((y - ty) * MapConstants.TILE_SIZE);
      } else if(this.originMode == 1) {
         out.y = zeroScreenPoint.y - (float)((y - ty) * MapConstants.TILE_SIZE);
      }

      // A tile counts as visible when its TILE_SIZE square overlaps the screen; with 256-pixel
      // tiles, out.x = -300 gives -44 on the right edge, so the tile is rejected.
      return out.x + (float)MapConstants.TILE_SIZE > 0.0F && out.x < (float)screenWidth && out.y + (float)MapConstants.TILE_SIZE > 0.0F && out.y < (float)screenHeight?out:null;
   }

   public void panBy(PointF p0, PointF p1, int zoom) {
      double res = this.resolutions[zoom];
      // Both points are converted around the same current center, so their difference is the drag
      // length in Mercator units, independent of where the drag started.
      GeoPoint g0 = this.screenToMercator(p0, this.centerPoint, this.screenCenter, res, this.bounds);
      GeoPoint g1 = this.screenToMercator(p1, this.centerPoint, this.screenCenter, res, this.bounds);
      double dx = g1.getMapX() - g0.getMapX();
      double dy = g1.getMapY() - g0.getMapY();
      double x = this.centerPoint.getMapX() + dx;
      double y = this.centerPoint.getMapY() + dy;

      while(x < (double)this.bounds.minX) {
         x += (double)(this.bounds.maxX - this.bounds.minX);
      }

      while(x > (double)this.bounds.maxX) {
         x -= (double)(this.bounds.maxX - this.bounds.minX);
      }

      while(y < (double)this.bounds.minY) {
         y += (double)(this.bounds.maxY - this.bounds.minY);
      }

      while(y > (double)this.bounds.maxY) {
         y -= (double)(this.bounds.maxY - this.bounds.minY);
      }

      // The center object is written in place, so any holder of the centerPoint reference sees the
      // moved center.
      this.centerPoint.setMapY(y);
      this.centerPoint.setMapX(x);
   }

   public float distance(GeoPoint p0, GeoPoint p1) {
      double jd0 = CoordinateUtil.fromE6(p0.getLatE6Long());
      double wd0 = CoordinateUtil.fromE6(p0.getLngE6Long());
      double jd1 = CoordinateUtil.fromE6(p1.getLatE6Long());
      double wd1 = CoordinateUtil.fromE6(p1.getLngE6Long());
      // Following the vector built below, jd values are the longitudes (cos and sin in the x and y
      // terms) and wd values are the latitudes (the z term).
      double jdrad0 = jd0 * this.degToRad;
      double wdrad0 = wd0 * this.degToRad;
      double jdrad1 = jd1 * this.degToRad;
      double wdrad1 = wd1 * this.degToRad;
      double sdlon0 = Math.sin(jdrad0);
      double sdlat0 = Math.sin(wdrad0);
      double cdlon0 = Math.cos(jdrad0);
      double cdlat0 = Math.cos(wdrad0);
      double sdlon1 = Math.sin(jdrad1);
      double sdlat1 = Math.sin(wdrad1);
      double cdlon1 = Math.cos(jdrad1);
      double cdlat1 = Math.cos(wdrad1);
      // Unit vectors on the sphere; the chord between them gives the arc length
      double[] fv0 = new double[]{cdlon0 * cdlat0, cdlat0 * sdlon0, sdlat0};
      double[] fv1 = new double[]{cdlon1 * cdlat1, cdlat1 * sdlon1, sdlat1};
      double dd = (fv0[0] - fv1[0]) * (fv0[0] - fv1[0]) + (fv0[1] - fv1[1]) * (fv0[1] - fv1[1]) + (fv0[2] - fv1[2]) * (fv0[2] - fv1[2]);
      dd = Math.sqrt(dd);
      // asin of half the chord is half the central angle, so the constant acts as twice the
      // sphere's radius; equal points give 0, and antipodal points give asin(1) = pi/2 times the
      // constant.
      double round_sd = Math.asin(dd / 2.0D);
      return (float)(round_sd * 1.27420015798544E7D);
   }

   /**
    * Multiplies by x y times, so y = 0 returns 1.
    */
   private int pow(int x, int y) {
      int ret = 1;

      for(int i = 0; i < y; ++i) {
         ret *= x;
      }

      return ret;
   }

   /**
    * World box used to wrap X and Y in screenToMercator and panBy; init sets all four edges to
    * plus or minus 2.0037508E7.
    */
   static class MercatorBounds {
      float minX;
      float maxX;
      float minY;
      float maxY;
   }
}
