/*
 * Shows the member list of either a course or a meeting, chosen by the "type" extra, for the item
 * whose id comes in the "detial_id" extra. onCreate reads both extras; only when both are present
 * does init build the list, start the fetch and set the title. The fetch is kept in dataCall so
 * onDestroy can cancel it, and a successful response replaces the adapter's data.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.course.adapter.StudentListAdapter;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.service.CourseApi;
import com.telberel.server_api.service.MeetingApi;

import java.util.List;

public class StudentManagementActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_students)
    RecyclerView rvStudents;

    /**
     * The extra key "detial_id" is spelled this way here and in onCreate; both must match for the
     * id to arrive.
     */
    public static void start(Context context, int detailId, int type) {
        Intent starter = new Intent(context, StudentManagementActivity.class);
        starter.putExtra("detial_id", detailId);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    private int detailId;
    private int type;

    private CourseApi courseApi = ApiUtils.getService(CourseApi.class);
    private MeetingApi personApi = ApiUtils.getService(MeetingApi.class);

    private retrofit2.Call<ServerResponse<List<Member>>> dataCall;
    private StudentListAdapter studentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_management);
        setSupportActionBar(toolbar);
        detailId = getIntent().getIntExtra("detial_id", -1);
        type = getIntent().getIntExtra("type", -1);
        // -1 is the default for a missing extra, so a launch without either value only shows a
        // toast and leaves the screen with no list and no request.
        if (detailId == -1 || type == -1) {
            ToastUtils.infoRes(R.string.data_incorrect);
        } else {
            init();
        }
    }

    private void init() {
        // The list is set up before loadMembers so the adapter exists when the response arrives.
        setupList();
        loadMembers();
        updateTitle();
    }

    private void updateTitle() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Type 1 gets the student title; every other type gets the general staff title.
            bar.setTitle(type == 1 ? "学生管理" : "人员管理");
        }
    }

    private void setupList() {
        rvStudents.setLayoutManager(new LinearLayoutManager(this));
        studentAdapter = new StudentListAdapter();
        rvStudents.setAdapter(studentAdapter);
        studentAdapter.setEmptyView(R.layout.empty_layout, rvStudents);
    }

    private void loadMembers() {
        // Type 1 fetches course members through CourseApi and type 2 fetches meeting members
        // through MeetingApi, both by detailId.
        switch (type) {
            case 1:
                dataCall = courseApi.getCourseMembers(detailId);
                break;
            case 2:
                dataCall = personApi.getMeetingMembers(detailId);
                break;
        }

        dataCall.enqueue(new ServerResponseCallback<List<Member>>(this, "加载中...") {
            @Override
            public void handleResult(boolean success, ServerResponse<List<Member>> response) {
                // On failure nothing changes, so the empty layout set in setupList stays visible.
                if (success) {
                    if (studentAdapter != null) {
                        studentAdapter.setNewData(response.getBody());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its callback from running after the activity is
        // gone.
        if (dataCall != null) {
            dataCall.cancel();
        }
        super.onDestroy();
    }
}
