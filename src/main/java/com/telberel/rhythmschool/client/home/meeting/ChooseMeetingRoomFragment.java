/*
 * Lists the meeting rooms for the signed-in user's university as a paged list and returns the
 * chosen room to the calling activity. createCall builds the request for a given page and page
 * size. The adapter shows each room. A tap on an item's child view puts that MeetingInfo into the
 * activity's own intent under "meeting_info", sets RESULT_OK and finishes the activity, so
 * whatever started it for a result receives the choice.
 */
package com.telberel.rhythmschool.client.home.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.home.meeting.adapter.ChooseMeetingRoomAdapter;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.MeetingApi;
import com.telberel.server_api.domain.MeetingInfo;
import retrofit2.Call;

/**
 * 选择会议室
 */
public class ChooseMeetingRoomFragment extends BaseListFragment<MeetingInfo, BaseViewHolder> {

    /**
     * Creates the fragment with an empty arguments bundle; the fragment reads no arguments.
     */
    public static ChooseMeetingRoomFragment newInstance() {
        Bundle args = new Bundle();
        ChooseMeetingRoomFragment fragment = new ChooseMeetingRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is bound before the divider and listener setup below, because the listener
        // is attached through getAdapter().
        bindAdapter(new ChooseMeetingRoomAdapter());

        // The divider's margins are inset by the default divider height dimension.
        getRecyclerView().addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .marginResId(R.dimen.default_divider_height)
                .build());

        if (getAdapter() != null) {
            getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the adapter's data list, so the cast relies on every
                    // item being a MeetingInfo, which matches the fragment's element type.
                    MeetingInfo meetingRoom = (MeetingInfo) adapter.getData().get(position);
                    if (getActivity() != null) {
                        // The activity's launching intent is reused as the result data, so any
                        // extras it was started with go back along with the chosen room.
                        Intent intent = getActivity().getIntent();
                        intent.putExtra("meeting_info", meetingRoom);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        // The activity is finished only after setResult, so the caller receives
                        // RESULT_OK together with the room.
                        ActivityStack.finishActivity(getActivity());
                    }
                }
            });
        }
    }


    /**
     * Requests one page of rooms, filtered by the user's university id, which is sent as a string.
     */
    @Override
    protected Call createCall(int page, int pageSize) {
        // UserManager.loadUserInfo() is not checked for null here, unlike in
        // MeetingListFragment.init.
        return ApiUtils.getService(MeetingApi.class)
                .selectMeetingRoomsByUniversity(String.valueOf(UserManager.loadUserInfo().getUniversityId()), page, pageSize);
    }
}
