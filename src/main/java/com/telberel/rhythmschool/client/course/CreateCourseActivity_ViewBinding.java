/*
 * Connects the CreateCourseActivity layout to the activity's view fields and routes taps on the
 * eight choose rows to its onViewClicked method. The constructor looks up every required view,
 * stores it on the target and keeps the clickable views in this object's own fields. unbind
 * reverses this: it nulls the target's fields, removes each click listener and drops the
 * references, and a second call throws.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CreateCourseActivity_ViewBinding implements Unbinder {
  private CreateCourseActivity target;

  /**
   * Each of these eight fields holds a clickable row so that unbind can remove its listener later,
   * including rows the activity keeps no field for.
   */
  private View llChooseTempStartDateView;

  private View llChooseCourseTypeView;

  private View llChooseStartTimeView;

  private View llChooseCourseAddressView;

  private View llChooseStudentsView;

  private View llChooseSemterView;

  private View llChooseCourseCycleView;

  private View llChooseStartDateView;

  @UiThread
  public CreateCourseActivity_ViewBinding(CreateCourseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCourseName = Utils.findRequiredViewAsType(source, R.id.et_course_name, "field 'etCourseName'", EditText.class);
    target.tvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'tvCourseType'", TextView.class);
    target.tvCourseStartTime = Utils.findRequiredViewAsType(source, R.id.tv_course_start_time, "field 'tvCourseStartTime'", TextView.class);
    target.tvCourseAddress = Utils.findRequiredViewAsType(source, R.id.tv_course_address, "field 'tvCourseAddress'", TextView.class);
    target.tvStudents = Utils.findRequiredViewAsType(source, R.id.tv_students, "field 'tvStudents'", TextView.class);
    target.tvCourseSemter = Utils.findRequiredViewAsType(source, R.id.tv_course_semter, "field 'tvCourseSemter'", TextView.class);
    target.tvCourseCycle = Utils.findRequiredViewAsType(source, R.id.tv_course_cycle, "field 'tvCourseCycle'", TextView.class);
    target.tvCourseStartDate = Utils.findRequiredViewAsType(source, R.id.tv_course_start_date, "field 'tvCourseStartDate'", TextView.class);
    target.tvCourseTempStartDate = Utils.findRequiredViewAsType(source, R.id.tv_course_temp_start_date, "field 'tvCourseTempStartDate'", TextView.class);
    // This row is both an activity field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_choose_temp_start_date, "field 'llChooseTempStartDate' and method 'onViewClicked'");
    target.llChooseTempStartDate = Utils.castView(view, R.id.ll_choose_temp_start_date, "field 'llChooseTempStartDate'", LinearLayout.class);
    llChooseTempStartDateView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one tap
    // opens only one picker even though all rows share onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // llCycleBlock is only bound as a field and gets no click handling.
    target.llCycleBlock = Utils.findRequiredViewAsType(source, R.id.ll_cycle_block, "field 'llCycleBlock'", LinearLayoutCompat.class);
    // The remaining seven rows only need clicks, so each is kept here and never written to the
    // activity; onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_choose_course_type, "method 'onViewClicked'");
    llChooseCourseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_start_time, "method 'onViewClicked'");
    llChooseStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_course_address, "method 'onViewClicked'");
    llChooseCourseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_students, "method 'onViewClicked'");
    llChooseStudentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_semter, "method 'onViewClicked'");
    llChooseSemterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_course_cycle, "method 'onViewClicked'");
    llChooseCourseCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_start_date, "method 'onViewClicked'");
    llChooseStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCourseActivity target = this.target;
    // Clearing this.target first makes a second unbind fail instead of running twice over nulled
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views after its layout is gone.
    target.toolbar = null;
    target.etCourseName = null;
    target.tvCourseType = null;
    target.tvCourseStartTime = null;
    target.tvCourseAddress = null;
    target.tvStudents = null;
    target.tvCourseSemter = null;
    target.tvCourseCycle = null;
    target.tvCourseStartDate = null;
    target.tvCourseTempStartDate = null;
    target.llChooseTempStartDate = null;
    target.llCycleBlock = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity through target.
    llChooseTempStartDateView.setOnClickListener(null);
    llChooseTempStartDateView = null;
    llChooseCourseTypeView.setOnClickListener(null);
    llChooseCourseTypeView = null;
    llChooseStartTimeView.setOnClickListener(null);
    llChooseStartTimeView = null;
    llChooseCourseAddressView.setOnClickListener(null);
    llChooseCourseAddressView = null;
    llChooseStudentsView.setOnClickListener(null);
    llChooseStudentsView = null;
    llChooseSemterView.setOnClickListener(null);
    llChooseSemterView = null;
    llChooseCourseCycleView.setOnClickListener(null);
    llChooseCourseCycleView = null;
    llChooseStartDateView.setOnClickListener(null);
    llChooseStartDateView = null;
  }
}
