/*
 * Shows one attendance statistics record passed in by the result screen. It reads the record from
 * the launching intent and stops with a toast if the record is absent. Otherwise it fills the
 * course name, the teacher, the head counts for each category and the attendance-rate view. Head
 * counts and the rate come from StatisticsUtils, the same helpers the list adapter uses, so a list
 * row and its detail page show matching numbers.
 */
package com.telberel.rhythmschool.client.home.statistics;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.StatisticsUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.view.StatisticsProgressView;
import com.telberel.server_api.domain.AttendanceStatistics;

/**
 * 考勤统计详情
 */

public class AttendanceStatisticsDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.ll_teacher_info)
    LinearLayout llTeacherInfo;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_act_num)
    TextView tvActNum;
    @BindView(R.id.tv_leave_num)
    TextView tvLeaveNum;
    @BindView(R.id.tv_leave_early_num)
    TextView tvLeaveEarlyNum;
    @BindView(R.id.st_statistics_percent)
    StatisticsProgressView stStatisticsPercent;
    @BindView(R.id.tv_late_num)
    TextView tvLateNum;
    @BindView(R.id.tv_absence_num)
    TextView tvAbsenceNum;

    /**
     * Set once in init from the "statistics" extra; it stays null when the extra is missing, and
     * showStatistics must not run in that case.
     */
    private AttendanceStatistics statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_statistics_detail);
        setSupportActionBar(toolbar);

        init();
    }

    private void init() {
        if (getIntent() != null) {
            statistics = (AttendanceStatistics) getIntent().getSerializableExtra("statistics");
        }

        // Covers both a null intent and a missing extra; the early return leaves every view at its
        // layout default.
        if (statistics == null) {
            ToastUtils.infoRes(R.string.data_incorrect);
            return;
        }

        showStatistics();
    }

    private void showStatistics() {
        // An empty or null course name falls back to the plain name, so a record with courseName
        // "" and name "Dept A" shows "Dept A".
        tvCourseName.setText(TextUtils.isEmpty(statistics.getCourseName()) ? statistics.getName() : statistics.getCourseName());

        // The row is hidden here but never made visible again, which works because each screen
        // shows a single record.
        if (TextUtils.isEmpty(statistics.getTeacherName())) {
            llTeacherInfo.setVisibility(View.GONE);
        }
        tvTeacher.setText(statistics.getTeacherName());

        tvTotalNum.setText(getString(R.string.statistics_person, statistics.getTotalNum()));
        tvActNum.setText(getString(R.string.statistics_person, StatisticsUtils.getAttendedCount(statistics)));
        tvLeaveNum.setText(getString(R.string.statistics_person, statistics.getLeaveNum()));
        tvLeaveEarlyNum.setText(getString(R.string.statistics_person, statistics.getLeaveEarlyNum()));
        tvLateNum.setText(getString(R.string.statistics_person, statistics.getLateNum()));
        tvAbsenceNum.setText(getString(R.string.statistics_person, statistics.getAbsenceNum()));

        stStatisticsPercent.setStatisticsProgress(StatisticsUtils.getAttendanceRate(statistics));
    }
}
