/*
 * Shows meetings for the signed-in user in two paged lists. One list comes from
 * selectMeetingsByCreator and the other from selectUserMeetings, and both requests are keyed by
 * the user id and by today's date as yyyy-MM-dd. init reads the user id once, when the activity is
 * created, and every later request reuses it. Tapping an item opens MeetingDetailActivity with
 * that meeting. The fragment registers on the default EventBus in onCreate and unregisters in
 * onDestroy. In between, it calls onRefresh on the main thread for a MeetingHolder that carries a
 * meeting and for every AddMeetingEvent.
 */
package com.telberel.rhythmschool.client.home.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.event.AddMeetingEvent;
import com.telberel.rhythmschool.client.common.BaseDualListFragment;
import com.telberel.rhythmschool.client.home.meeting.adapter.MeetingListAdapter;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.event.MeetingHolder;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.MeetingApi;
import com.telberel.server_api.domain.Meeting;
import com.telberel.server_api.domain.UserInfo;
import retrofit2.Call;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingListFragment extends BaseDualListFragment<Meeting, BaseViewHolder> {

    /**
     * Holds the user id set by init. Both request builders send it, so it stays null if no user
     * info was loaded.
     */
    private String id;

    public static MeetingListFragment newInstance() {
        Bundle args = new Bundle();
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means events arrive for the whole life
        // of the fragment, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        UserInfo userInfo = UserManager.loadUserInfo();
        // With no stored user info, the fragment shows a toast and binds no adapter, so no item
        // click listener is set either.
        if (userInfo == null) {
            ToastUtils.infoRes(R.string.data_incorrect);
            return;
        }
        this.id = userInfo.getId();
        bindAdapter(new MeetingListAdapter());

        // This must come after bindAdapter, because the listener is attached through getAdapter().
        setItemClickListener();

    }

    private void setItemClickListener() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks the index against the data size and ignores taps on positions beyond the
                // loaded items.
                if (position < adapter.getData().size()) {
                    Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                    // The meeting is passed as Serializable under "meeting_entity" for the detail
                    // screen.
                    intent.putExtra("meeting_entity", (Serializable) adapter.getData().get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 更新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMeetingUpdate(MeetingHolder holder) {
        // Only events that carry a meeting trigger a refresh.
        if (holder.getMeeting() != null) {
            onRefresh();
        }
    }

    /**
     * 添加会议成功，更新会议列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMeetingEvent(AddMeetingEvent event) {
        onRefresh();
    }

    @Override
    protected Call createCall(int page, int pageSize) {
        // The date is formatted at the moment of the call, so each page request uses the current
        // day. The argument order here is page, id, date, pageSize.
        return ApiUtils.getService(MeetingApi.class).selectMeetingsByCreator(page, id, DateUtils.format(new java.util.Date(), "yyyy-MM-dd"), pageSize);
    }

    @Override
    protected Call createSecondCall(int page, int pageSize) {
        return ApiUtils.getService(MeetingApi.class).selectUserMeetings(page, id, DateUtils.format(new java.util.Date(), "yyyy-MM-dd"), pageSize);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the bus stops delivering events to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
