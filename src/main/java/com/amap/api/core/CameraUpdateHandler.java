/*
 * Applies one camera update event to the map core: its type picks a scroll, zoom, center or bounds
 * call on the core. Afterwards the core's camera-changed callback fires if the entry zoom differs
 * from lastZoom and the camera state reports a change. Any exception inside is logged rather than
 * thrown, and an unhandled type only gets the event's deferred flag.
 */
package com.amap.api.core;

import android.os.RemoteException;

import com.amap.api.maps2d.model.CameraPosition;

class CameraUpdateHandler {
   private int lastZoom;
   private MapCore mapView;

   public CameraUpdateHandler(MapCore view) {
      this.mapView = view;
   }

   protected void handleCameraUpdate(CameraUpdateEvent event) throws RemoteException {
      try {
         // The zoom is read and truncated once before the update, so the zoomBy arithmetic and the
         // final change check both use the pre-update integer level.
         int orgZoom = (int)this.mapView.getZoom();
         GeoPoint center;
         if(event.type == CameraUpdateEvent.CameraUpdateType.scrollBy) {
            this.mapView.scroller.scrollBy((int)event.scrollX, (int)event.scrollY);
            this.mapView.postInvalidate();
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.zoomIn) {
            this.mapView.getController().zoomIn();
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.zoomOut) {
            this.mapView.getController().zoomOut();
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.zoomTo) {
            int zoom = (int)event.zoomLevel;
            this.mapView.getController().zoomTo(zoom);
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.zoomBy) {
            float zoom = event.zoomDelta;
            // The target is the truncated sum passed through checkZoom, and the pivot path gets
            // the difference actually applied: at level 10 with delta 2.7 the sum truncates to 12,
            // and if checkZoom keeps 12, by is 2.0.
            int z = this.mapView.checkZoom((int)((float)orgZoom + zoom));
            float by = (float)(z - orgZoom);
            if(event.pivot != null) {
               this.mapView.zoomAt(by, event.pivot, false);
            } else {
               this.mapView.getController().zoomTo(z);
            }
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.newCameraPosition) {
            CameraPosition target1 = event.cameraPosition;
            // Degrees become integer E6 values by truncation toward zero, and the zoom is
            // truncated too, so 15.8 sets level 15.
            center = new GeoPoint((int)(target1.target.latitude * 1000000.0D), (int)(target1.target.longitude * 1000000.0D));
            this.mapView.getController().setCenterZoom(center, (int)target1.zoom);
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.changeCenter) {
            CameraPosition target = event.cameraPosition;
            center = new GeoPoint((int)(target.target.latitude * 1000000.0D), (int)(target.target.longitude * 1000000.0D));
            this.mapView.getController().setCenter(center);
            CallbackRegistry.getInstance().notifyListeners();
         } else if(event.type == CameraUpdateEvent.CameraUpdateType.newLatLngBounds || event.type == CameraUpdateEvent.CameraUpdateType.newLatLngBoundsWithSize) {
            this.mapView.applyCameraUpdate(event, false, -1L);
         } else {
            // An unhandled type is not applied here; this flag is its only effect on the event.
            event.deferred = true;
         }

         if(orgZoom != this.lastZoom && this.mapView.getCameraState().isChanged()) {
            this.mapView.onCameraChanged();
         }
      } catch (Exception e) {
         LogUtil.error(e, "AMapCallback", "runCameraUpdate");
      }

   }
}
