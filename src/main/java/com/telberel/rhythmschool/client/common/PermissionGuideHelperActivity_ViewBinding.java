/*
 * ButterKnife binding that assigns the required toolbar from the inflated view and drops it on
 * unbind. Unbinding a second time throws IllegalStateException because the target is already
 * cleared.
 */
package com.telberel.rhythmschool.client.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class PermissionGuideHelperActivity_ViewBinding implements Unbinder {
  private PermissionGuideHelperActivity target;

  @UiThread
  public PermissionGuideHelperActivity_ViewBinding(PermissionGuideHelperActivity target,
      View source) {
    this.target = target;

    // A layout without R.id.toolbar fails here, before the activity reaches setSupportActionBar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideHelperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
