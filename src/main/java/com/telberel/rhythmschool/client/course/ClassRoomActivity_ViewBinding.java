/*
 * Connects ClassRoomActivity's toolbar field to the layout view with id toolbar and clears it
 * again on unbind. Each instance serves a single activity.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class ClassRoomActivity_ViewBinding implements Unbinder {
  private ClassRoomActivity target;

  @UiThread
  public ClassRoomActivity_ViewBinding(ClassRoomActivity target, View source) {
    this.target = target;

    // If the layout has no Toolbar with this id, this call fails with an error naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRoomActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
