/*
 * Runs an attendance statistics query received from the launching screen and lists the results.
 * onCreate reads the query, picks the course or department request by its query type and enqueues
 * it. The callback hands the returned records to the adapter, and tapping a row opens the detail
 * screen with that record. Both requests share one adapter and one progress message, and onDestroy
 * cancels whichever request was started.
 */
package com.telberel.rhythmschool.client.home.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.home.statistics.adapter.AttendanceStatisticsAdapter;
import com.telberel.rhythmschool.client.home.statistics.model.StatisticsTypes;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.AttendanceStatistics;
import com.telberel.server_api.domain.AttendanceStatisticsQuery;
import com.telberel.server_api.service.AttendanceApi;

import java.util.List;

/**
 * 考勤统计结果
 */

public class AttendanceStatisticsResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_attendance_statistics)
    RecyclerView rvAttendanceStatistics;

    /**
     * Request service shared by both query paths.
     */
    private final AttendanceApi api = ApiUtils.getService(AttendanceApi.class);
    private final AttendanceStatisticsAdapter adapter = new AttendanceStatisticsAdapter();

    /**
     * Read from the "extra" intent key; when it is null nothing is loaded and only a toast
     * appears.
     */
    private AttendanceStatisticsQuery query;

    /**
     * At most one of these two calls is set, depending on the query type; the other stays null.
     */
    private retrofit2.Call<ServerResponse<List<AttendanceStatistics>>> listCall;
    private retrofit2.Call<ServerResponse<Page<AttendanceStatistics>>> pageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_statistics_result);
        setSupportActionBar(toolbar);

        if (getIntent() != null) {
            query = (AttendanceStatisticsQuery) getIntent().getSerializableExtra("extra");
        }
        if (query != null) {
            switch (query.getQueryType()) {
                case StatisticsTypes.COURSE:
                    loadCourseStatistics();
                    break;
                case StatisticsTypes.DEPARTMENT:
                    loadDepartmentStatistics();
                    break;
                // Any other query type loads nothing, leaving the list on its empty view.
                default:
                    break;
            }
        } else {
            ToastUtils.infoRes(R.string.data_incorrect);
        }

        // The adapter exists before the request starts, and the queued callback runs later, so
        // attaching it here after enqueuing still shows the results.
        init();
    }

    private void init() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        rvAttendanceStatistics.setLayoutManager(new WrapLinearLayoutManager(this));
        rvAttendanceStatistics.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_layout, rvAttendanceStatistics);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AttendanceStatisticsResultActivity.this, AttendanceStatisticsDetailActivity.class);
                // The key must match the one AttendanceStatisticsDetailActivity reads, and the
                // record travels as a Serializable extra.
                intent.putExtra("statistics", (AttendanceStatistics) adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    private void loadCourseStatistics() {
        listCall = api.getAttendanceStatisticsByCourse(query);
        listCall.enqueue(new ServerResponseCallback<List<AttendanceStatistics>>(this, "正在查询...") {
            @Override
            public void handleResult(boolean success, ServerResponse<List<AttendanceStatistics>> data) {
                if (success) {
                    // On failure nothing changes, so the empty view stays visible.
                    adapter.setNewData(data.getBody());
                }
            }
        });
    }

    private void loadDepartmentStatistics() {
        pageCall = api.getAttendanceStatistics(query);
        pageCall.enqueue(new ServerResponseCallback<Page<AttendanceStatistics>>(this, "正在查询...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Page<AttendanceStatistics>> data) {
                if (success) {
                    // Only the page's list is shown; any paging fields of the response are ignored
                    // and no further pages are requested.
                    adapter.setNewData(data.getBody().getList());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a late response from updating an activity that is being destroyed.
        if (listCall != null) {
            listCall.cancel();
        }
        if (pageCall != null) {
            pageCall.cancel();
        }

        super.onDestroy();
    }
}
