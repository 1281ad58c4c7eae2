/*
 * Binds and releases the toolbar view of GalleryGridActivity: the constructor looks the view up in
 * the given tree and assigns the activity's field, and unbind clears it.
 */
package com.telberel.rhythmschool.client.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class GalleryGridActivity_ViewBinding implements Unbinder {
  private GalleryGridActivity target;

  @UiThread
  public GalleryGridActivity_ViewBinding(GalleryGridActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryGridActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
