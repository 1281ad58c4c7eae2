/*
 * Assigns CourseSearchActivity's toolbar and etSearch from the given view and clears them in
 * unbind. A missing view, or one of the wrong type, makes the constructor fail with an error
 * naming the field.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CourseSearchActivity_ViewBinding implements Unbinder {
  private CourseSearchActivity target;

  @UiThread
  public CourseSearchActivity_ViewBinding(CourseSearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSearchActivity target = this.target;
    // Because target is cleared first, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's toolbar and etSearch are null, so code that runs later must not
    // rely on them.
    target.toolbar = null;
    target.etSearch = null;
  }
}
