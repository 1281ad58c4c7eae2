package com.telberel.rhythmschool.client.home.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.GenerateQRCodeActivity;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.resource.SharedResourceActivity;
import com.telberel.rhythmschool.client.common.seat.ShowSeatActivity;
import com.telberel.rhythmschool.client.common.vote.VoteActivity;
import com.telberel.rhythmschool.client.home.data.ExtraMenus;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;
import com.telberel.rhythmschool.client.home.meeting.adapter.InteractiveAdapter;
import com.telberel.rhythmschool.client.home.meeting.adapter.MembersAvatarAdapter;
import com.telberel.rhythmschool.client.message.GroupsActivity;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Meeting;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.domain.SignResult;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.MeetingApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * One meeting sitting from the meeting_entity extra: its details, its members (avatars, count, sign
 * count) and the interaction tiles. A host (a facilitator, matched by work number) gets the QR-code
 * sign-in and personnel management; everyone else signs in with the sign button.
 */
public class MeetingDetailActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView gvMeetingInteractive;
    TextView tvTitle;
    TextView tvAddress;
    TextView tvHost;
    TextView tvDate;
    TextView tvInvitationCode;
    Button btnSign;
    Button btnQrCodeSign;
    ImageView ivSignSuccess;
    TextView tvMeetingMemberCount;
    RecyclerView rvMeetingMembers;
    LinearLayout llMeetingOpt;
    TextView tvSignCount;
    LinearLayout llMemberManagement;
    SwipeRefreshLayout swipeRefresh;

    private final MeetingApi meetingApi = ApiUtils.getService(MeetingApi.class);
    private Meeting meeting;
    private String userSeat;
    private final MembersAvatarAdapter membersAdapter = new MembersAvatarAdapter();
    private Call<ServerResponse<List<Member>>> membersCall;
    private Call<ServerResponse<SignResult>> signCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        setSupportActionBar(toolbar);
        meeting = (Meeting) getIntent().getSerializableExtra("meeting_entity");
        if (meeting == null) {
            ToastUtils.infoRes(R.string.data_incorrect);
            return;
        }
        showMeeting();
        initLists();
        loadMembers();
    }

    private void showMeeting() {
        tvTitle.setText(meeting.getName());
        tvDate.setText(meeting.getActStartTime());
        tvAddress.setText(meeting.getRoomName());
        StringBuilder hosts = new StringBuilder();
        for (Meeting.FacilitatorInfo info : meeting.getFacilitatorInfoList()) {
            hosts.append(hosts.length() == 0 ? "" : "、").append(info.getUserName());
        }
        tvHost.setText(hosts);
        // 邀请码即会议 id，加入会议时按它查找
        tvInvitationCode.setText(String.valueOf(meeting.getId()));
        boolean host = isHost();
        btnSign.setVisibility(host ? View.GONE : View.VISIBLE);
        btnQrCodeSign.setVisibility(host ? View.VISIBLE : View.GONE);
        llMemberManagement.setVisibility(host ? View.VISIBLE : View.GONE);
    }

    private boolean isHost() {
        UserInfo user = UserManager.loadUserInfo();
        if (user != null) {
            for (Meeting.FacilitatorInfo info : meeting.getFacilitatorInfoList()) {
                if (TextUtils.equals(info.getWorkNo(), user.getWorkNo())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initLists() {
        rvMeetingMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvMeetingMembers.setAdapter(membersAdapter);
        InteractiveAdapter interactiveAdapter = new InteractiveAdapter(ExtraMenus.getInteractionItems());
        gvMeetingInteractive.setLayoutManager(new GridLayoutManager(this, 3));
        gvMeetingInteractive.setAdapter(interactiveAdapter);
        interactiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ComponentBean bean = (ComponentBean) adapter.getData().get(position);
                Intent intent = new Intent();
                // 与课程详情的磁贴相同，传会议 id 与会议创建者；会议的资源 rel_type 为 2（课程为 1），
                // 投票 rel_type 为 1（课程为 2）。抢答页只由点名广播打开，此处没有可打开的页面。
                switch (bean.getIconResId()) {
                    case R.mipmap.ic_resources_share:
                        intent.setClass(MeetingDetailActivity.this, SharedResourceActivity.class);
                        intent.putExtra("rel_id", meeting.getId());
                        intent.putExtra("rel_type", 2);
                        intent.putExtra("teacher_id", meeting.getCreateUser());
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_vote:
                        intent.setClass(MeetingDetailActivity.this, VoteActivity.class);
                        intent.putExtra("rel_id", meeting.getId());
                        intent.putExtra("teacher_id", meeting.getCreateUser());
                        intent.putExtra("rel_type", 1);
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_seat:
                        intent.setClass(MeetingDetailActivity.this, ShowSeatActivity.class);
                        intent.putExtra("room_id", String.valueOf(meeting.getRoomId()));
                        intent.putExtra("user_seat", userSeat);
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_discussion_group:
                        // 讨论组按会议 id 建立（type 2 为会议）
                        GroupsActivity.Companion.start(MeetingDetailActivity.this, meeting.getId(), 2);
                        break;
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMembers();
            }
        });
    }

    private void loadMembers() {
        membersCall = meetingApi.getMeetingMembers(meeting.getId());
        membersCall.enqueue(new ServerResponseCallback<List<Member>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<List<Member>> response) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                if (success && tvMeetingMemberCount != null) {
                    showMembers(response.getBody());
                }
            }
        });
    }

    private void showMembers(List<Member> members) {
        membersAdapter.setNewData(members);
        tvMeetingMemberCount.setText("参会人员 (" + members.size() + ")");
        int count = 0;
        boolean signed = false;
        for (Member member : members) {
            Integer status = member.getSignStatus();
            // 2 已签到，4 迟到：都算已签到
            boolean memberSigned = status != null && (status == 2 || status == 4);
            if (memberSigned) {
                count++;
            }
            if (memberSigned && member.getUserId() == UserManager.getUserId()) {
                signed = true;
            }
            if (member.getUserId() == UserManager.getUserId()) {
                userSeat = member.getSeat();
            }
        }
        tvSignCount.setText(getString(R.string.sign_count, String.valueOf(count)));
        if (signed) {
            btnSign.setVisibility(View.GONE);
            ivSignSuccess.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign:
                sign();
                break;
            case R.id.btn_qr_code_sign:
                Intent intent = new Intent(this, GenerateQRCodeActivity.class);
                intent.putExtra("course_title", meeting.getName());
                startActivity(intent);
                break;
            case R.id.tv_sign_count:
                loadMembers();
                break;
            case R.id.tv_student_management:
                startActivity(new Intent(this, PersonnelManagementActivity.class).putExtra("meeting_id", meeting.getId()));
                break;
        }
    }

    private void sign() {
        Map<String, String> params = new HashMap<>();
        params.put("detailId", String.valueOf(meeting.getDetailId()));
        signCall = meetingApi.signMeeting(params);
        signCall.enqueue(new ServerResponseCallback<SignResult>(this, "正在签到...") {
            @Override
            public void handleResult(boolean success, ServerResponse<SignResult> response) {
                if (success) {
                    ToastUtils.showSuccess("签到成功");
                    loadMembers();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (membersCall != null) {
            membersCall.cancel();
        }
        if (signCall != null) {
            signCall.cancel();
        }
        super.onDestroy();
    }
}
