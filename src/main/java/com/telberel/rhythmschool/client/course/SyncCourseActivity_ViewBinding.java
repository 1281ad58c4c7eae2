/*
 * Binds SyncCourseActivity's toolbar, name field, sync button and term label to its fields, and
 * routes taps on the sync button and the term row to its onClick method. The constructor keeps
 * both clickable views so unbind can remove their listeners, then unbind nulls the activity's
 * fields and throws if it is called again.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class SyncCourseActivity_ViewBinding implements Unbinder {
  private SyncCourseActivity target;

  /**
   * These two views are kept so unbind can remove their listeners; the term row has no field on
   * the activity.
   */
  private View btnSyncView;

  private View selectTermView;

  @UiThread
  public SyncCourseActivity_ViewBinding(SyncCourseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The sync button is both a field and a click target, so it is found once, cast for the field
    // and kept here.
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btnSync' and method 'onClick'");
    target.btnSync = Utils.castView(view, R.id.btn_sync, "field 'btnSync'", Button.class);
    btnSyncView = view;
    // The debouncing listener ignores a rapid second tap, which keeps one tap from sending the
    // sync request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvSchoolTerm = Utils.findRequiredViewAsType(source, R.id.tv_school_term, "field 'tvSchoolTerm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_school_term, "method 'onClick'");
    selectTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.btnSync = null;
    target.tvSchoolTerm = null;

    // Removing the listeners breaks their reference to the activity through target before the
    // views are dropped.
    btnSyncView.setOnClickListener(null);
    btnSyncView = null;
    selectTermView.setOnClickListener(null);
    selectTermView = null;
  }
}
