/*
 * Renders one attendance statistics record per list row. The teacher section is shown or hidden
 * depending on whether a teacher name exists, and the display name falls back from the course
 * name. Head counts per category and a progress bar set to the attendance rate come from
 * StatisticsUtils and the record's getters.
 */
package com.telberel.rhythmschool.client.home.statistics.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.StatisticsUtils;
import com.telberel.server_api.domain.AttendanceStatistics;

/**
 * 考勤统计结果item
 */

public class AttendanceStatisticsAdapter extends BaseQuickAdapter<AttendanceStatistics, BaseViewHolder> {

    public AttendanceStatisticsAdapter() {
        // Starts with no data; rows appear only after the result screen calls setNewData.
        super(R.layout.item_attendance_statistics, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceStatistics item) {
        View llTeacherInfo = helper.getView(R.id.ll_teacher_name);
        View vTeacherLine = helper.getView(R.id.v_teacher_line);
        // The teacher row and its divider line are toggled together so no stray separator remains.
        if (TextUtils.isEmpty(item.getTeacherName())) {
            llTeacherInfo.setVisibility(View.GONE);
            vTeacherLine.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden by a previous item
            llTeacherInfo.setVisibility(View.VISIBLE);
            vTeacherLine.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_teacher_name, item.getTeacherName());
        }
        // An empty course name falls back to the record's name, matching the detail screen.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getCourseName()) ? item.getName() : item.getCourseName());

        ProgressBar progressBar = helper.getView(R.id.pb_vote_count);

        helper.setText(R.id.tv_total_num, mContext.getString(R.string.statistics_person, item.getTotalNum()));
        helper.setText(R.id.tv_act_num, mContext.getString(R.string.statistics_person, StatisticsUtils.getAttendedCount(item)));
        helper.setText(R.id.tv_late_num, mContext.getString(R.string.statistics_person, item.getLateNum()));
        helper.setText(R.id.tv_leave_early_num, mContext.getString(R.string.statistics_person, item.getLeaveEarlyNum()));
        helper.setText(R.id.tv_leave_num, mContext.getString(R.string.statistics_person, item.getLeaveNum()));
        helper.setText(R.id.tv_absence_num, mContext.getString(R.string.statistics_person, item.getAbsenceNum()));
        // Each bind sets the progress explicitly, so a recycled row never keeps the previous
        // record's rate.
        progressBar.setProgress(StatisticsUtils.getAttendanceRate(item));
    }
}
