/*
 * Connects CourseDetailActivity's fields to its layout views and sends taps on the sign-count and
 * student-management views to its onClick, which switches on the view id. The constructor fills
 * the fields. unbind nulls them, removes both click listeners and leaves the binding unusable.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View signCountView;

  private View studentManagementView;

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClassroom = Utils.findRequiredViewAsType(source, R.id.tv_class_room, "field 'tvClassroom'", TextView.class);
    target.tvCourseClass = Utils.findRequiredViewAsType(source, R.id.tv_course_class, "field 'tvCourseClass'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tv_sign_count is both a field and a click target, so it is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_sign_count, "field 'tvSignCount' and method 'onClick'");
    target.tvSignCount = Utils.castView(view, R.id.tv_sign_count, "field 'tvSignCount'", TextView.class);
    signCountView = view;
    // ButterKnife's DebouncingOnClickListener ignores further taps until the current one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gvCourseInteractive = Utils.findRequiredViewAsType(source, R.id.gv_course_interactive, "field 'gvCourseInteractive'", RecyclerView.class);
    target.tvJoinCode = Utils.findRequiredViewAsType(source, R.id.tv_join_code, "field 'tvJoinCode'", TextView.class);
    // tv_student_management is needed only as a click target, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_student_management, "method 'onClick'");
    studentManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // Because target is cleared first, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvClassroom = null;
    target.tvCourseClass = null;
    target.tvTime = null;
    target.tvSignCount = null;
    target.gvCourseInteractive = null;
    target.tvJoinCode = null;

    // Removing the listeners drops their reference to the activity, so the released views no
    // longer keep it reachable.
    signCountView.setOnClickListener(null);
    signCountView = null;
    studentManagementView.setOnClickListener(null);
    studentManagementView = null;
  }
}
