/*
 * Connects MeetingActivity's toolbar and container fields to the views with matching ids in a
 * source view, and clears them again on unbind. A missing view or a view of the wrong type makes
 * the constructor fail.
 */
package com.telberel.rhythmschool.client.home.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class MeetingActivity_ViewBinding implements Unbinder {
  private MeetingActivity target;

  @UiThread
  public MeetingActivity_ViewBinding(MeetingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingActivity target = this.target;
    // Unbinding works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
  }
}
