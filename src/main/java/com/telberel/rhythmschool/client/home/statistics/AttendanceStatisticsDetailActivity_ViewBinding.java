/*
 * Connects AttendanceStatisticsDetailActivity to its layout. The constructor looks up each view by
 * id under the given root view, checks its type and stores it in the matching activity field.
 * unbind clears those fields again. Binding must happen once before the activity touches its
 * views, and unbind may be called at most once afterwards.
 */
package com.telberel.rhythmschool.client.home.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.view.StatisticsProgressView;

/**
 * 考勤统计详情
 */

public class AttendanceStatisticsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private AttendanceStatisticsDetailActivity target;

    @UiThread
    public AttendanceStatisticsDetailActivity_ViewBinding(AttendanceStatisticsDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is absent from the layout
        // or the view has a different type. A layout edit that drops one of these ids therefore
        // fails at bind time rather than later with a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
        target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
        target.tvActNum = Utils.findRequiredViewAsType(source, R.id.tv_act_num, "field 'tvActNum'", TextView.class);
        target.tvLeaveNum = Utils.findRequiredViewAsType(source, R.id.tv_leave_num, "field 'tvLeaveNum'", TextView.class);
        target.tvLeaveEarlyNum = Utils.findRequiredViewAsType(source, R.id.tv_leave_early_num, "field 'tvLeaveEarlyNum'", TextView.class);
        target.stStatisticsPercent = Utils.findRequiredViewAsType(source, R.id.st_statistics_percent, "field 'stStatisticsPercent'", StatisticsProgressView.class);
        target.tvLateNum = Utils.findRequiredViewAsType(source, R.id.tv_late_num, "field 'tvLateNum'", TextView.class);
        target.llTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_info, "field 'llTeacherInfo'", LinearLayout.class);
        target.tvAbsenceNum = Utils.findRequiredViewAsType(source, R.id.tv_absence_num, "field 'tvAbsenceNum'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AttendanceStatisticsDetailActivity target = this.target;
        // A second unbind call lands here and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once the layout is no
        // longer in use.
        target.toolbar = null;
        target.tvCourseName = null;
        target.tvTeacher = null;
        target.tvTotalNum = null;
        target.tvActNum = null;
        target.tvLeaveNum = null;
        target.tvLeaveEarlyNum = null;
        target.stStatisticsPercent = null;
        target.tvLateNum = null;
        target.llTeacherInfo = null;
        target.tvAbsenceNum = null;
    }
}
