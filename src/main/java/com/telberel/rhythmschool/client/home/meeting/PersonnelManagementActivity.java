/*
 * Shows the members of one meeting in a list. The meeting id comes from the starting intent under
 * "meeting_id". With that id, onCreate sets up the recycler view and its adapter, then starts an
 * asynchronous request for the members, which fills the adapter on success. The pending request is
 * kept so that onDestroy can cancel it.
 */
package com.telberel.rhythmschool.client.home.meeting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.home.meeting.adapter.PersonnelManagementAdapter;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.MeetingApi;
import com.telberel.server_api.domain.Member;
import retrofit2.Call;

import java.util.List;

public class PersonnelManagementActivity extends BaseActivity {

    /**
     * A single service instance is shared by every instance of this activity and is created when
     * the class is first loaded.
     */
    private static final MeetingApi meetingApi = ApiUtils.getService(MeetingApi.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_personnel_management_list)
    RecyclerView rvPersonnelManagementList;

    private Call<ServerResponse<List<Member>>> membersCall;
    private PersonnelManagementAdapter adapter;

    private int meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_management);
        setSupportActionBar(toolbar);


        // -1 serves as the "not given" marker, so a meeting id that really is -1 is treated as
        // missing.
        meetingId = getIntent().getIntExtra("meeting_id", -1);
        // Without an id, the activity shows a warning and stays open with an unconfigured list and
        // no request.
        if (meetingId == -1) {
            ToastUtils.warning("未获取到会议的ID");
            return;
        }
        init();
    }

    private void init() {
        // The adapter must exist before loading starts, because the response callback writes into
        // it.
        setupRecycler();
        loadMembers();
    }

    private void setupRecycler() {
        rvPersonnelManagementList.setLayoutManager(new LinearLayoutManager(this));
        rvPersonnelManagementList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.default_divider_height).build());

        adapter = new PersonnelManagementAdapter();
        rvPersonnelManagementList.setAdapter(adapter);

        // The empty layout shows whenever the adapter has no data, including after a failed load,
        // which leaves the data untouched.
        adapter.setEmptyView(R.layout.empty_layout, rvPersonnelManagementList);
    }

    /**
     * 加载会议成员
     */
    private void loadMembers() {
        membersCall = meetingApi.getMeetingMembers(meetingId);
        // The callback is given this activity and a loading message. On failure, this handler
        // changes nothing.
        membersCall.enqueue(new ServerResponseCallback<List<Member>>(this, "加载中...") {
            @Override
            public void handleResult(boolean isSuccess, ServerResponse<List<Member>> response) {
                if (isSuccess) {
                    adapter.setNewData(response.getBody());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (membersCall != null) {
            // Cancels an in-flight member request when the activity is destroyed.
            membersCall.cancel();
        }
        super.onDestroy();
    }
}
