/*
 * Connects AttendanceStatisticsResultActivity to its layout by looking up the toolbar and the
 * result list by id and storing them in the activity's fields. unbind clears them and may be
 * called only once.
 */
package com.telberel.rhythmschool.client.home.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

/**
 * 考勤统计结果
 */

public class AttendanceStatisticsResultActivity_ViewBinding implements Unbinder {
    private AttendanceStatisticsResultActivity target;

    @UiThread
    public AttendanceStatisticsResultActivity_ViewBinding(AttendanceStatisticsResultActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvAttendanceStatistics = Utils.findRequiredViewAsType(source, R.id.rv_attendance_statistics, "field 'rvAttendanceStatistics'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AttendanceStatisticsResultActivity target = this.target;
        // Throws on a repeated unbind, since the first call already released the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvAttendanceStatistics = null;
    }
}
