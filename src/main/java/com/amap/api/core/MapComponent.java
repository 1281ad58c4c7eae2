/*
 * Holds an owning MapEngine and a Context and provides lifecycle hooks that do nothing unless a
 * subclass overrides them.
 */
package com.amap.api.core;

import android.content.Context;

class MapComponent {
   protected MapEngine owner;
   protected Context context;

   public MapComponent(MapEngine view, Context ctx) {
      this.owner = view;
      this.context = ctx;
   }

   public void onInit() {
   }

   public void onResume() {
   }

   public void onPause() {
   }

   public void onStart() {
   }

   public void onStop() {
   }
}
