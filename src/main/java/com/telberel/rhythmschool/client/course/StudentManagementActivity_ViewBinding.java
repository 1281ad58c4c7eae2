/*
 * Binds the toolbar and member list of StudentManagementActivity to its fields by id in the
 * constructor, and unbind nulls both fields again. A second unbind throws because the target is
 * cleared at its start.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class StudentManagementActivity_ViewBinding implements Unbinder {
  private StudentManagementActivity target;

  @UiThread
  public StudentManagementActivity_ViewBinding(StudentManagementActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvStudents = Utils.findRequiredViewAsType(source, R.id.rv_students, "field 'rvStudents'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentManagementActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvStudents = null;
  }
}
