/*
 * Shows the signed-in user's meetings in a list fed by two paged server queries, and opens a
 * meeting's detail screen when its row is tapped. onActivityCreated reads the user id, binds the
 * adapter and sets up click handling and dividers. The base class then asks createCall and
 * createSecondCall for each page it loads. Both calls pick either a keyword search or a time-based
 * listing from the searching flag, which search sets before forcing a refresh.
 */
package com.telberel.rhythmschool.client.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.BaseDualListFragment;
import com.telberel.rhythmschool.client.home.meeting.MeetingDetailActivity;
import com.telberel.rhythmschool.client.home.meeting.adapter.MeetingListAdapter;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.Meeting;
import com.telberel.server_api.service.MeetingApi;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

import java.io.Serializable;

public class MeetingListFragment extends BaseDualListFragment<Meeting, BaseViewHolder> {

    /**
     * User id passed to every query; set in onActivityCreated.
     */
    private String id;

    /**
     * Once search runs, searching stays true for the life of this fragment, because nothing here
     * resets it. Every later refresh keeps using keyword.
     */
    private boolean searching = false;
    private String keyword = "";

    /**
     * The arguments bundle is empty; the fragment takes everything it needs from UserManager.
     */
    public static MeetingListFragment newInstance() {
        Bundle args = new Bundle();
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling getId() throws a NullPointerException if loadUserInfo returns null, so this
        // screen requires a stored user.
        id = UserManager.loadUserInfo().getId();
        bindAdapter(new MeetingListAdapter());
        // setupItemClick reads getAdapter(), so it runs after bindAdapter has supplied the
        // adapter.
        setupItemClick();
        setupDecoration();
    }

    private void setupDecoration() {
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.color_default_divider)
                .sizeResId(R.dimen.default_divider_height)
                .build()
        );
        getRecyclerView().setBackgroundColor(Color.WHITE);
    }

    private void setupItemClick() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only positions below size are valid for get.
                if (adapter.getData().size() > position) {
                    Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                    // The detail screen receives the tapped item as a Serializable extra under the
                    // key meeting_entity.
                    intent.putExtra("meeting_entity", (Serializable) adapter.getData().get(position));
                    startActivity(intent);
                }
            }
        });
    }

    public void search(String keyword) {
        this.searching = true;
        this.keyword = keyword;
        // onRefresh reloads from the start. Each page then goes to the keyword queries, for
        // example selectMeetingsByTeacher(id, pageNum, pageSize, keyword), with the page values
        // supplied by the base class.
        onRefresh();
    }

    @Override
    protected Call createCall(int pageNum, int pageSize) {
        // First list: meetings by teacher. It uses a keyword search while searching, and otherwise
        // lists meetings from a fixed start-time string.
        if (searching) {
            return ApiUtils.getService(MeetingApi.class).selectMeetingsByTeacher(id, pageNum, pageSize, keyword);
        } else {
            return ApiUtils.getService(MeetingApi.class).selectMeetingsByTeacherAndTime(id, "2017-01-01", pageNum, pageSize);
        }
    }

    @Override
    protected Call createSecondCall(int pageNum, int pageSize) {
        // Second list: the user's own meetings, with the same split between keyword and time as
        // createCall.
        if (searching) {
            return ApiUtils.getService(MeetingApi.class).selectUserMeetingsByKeywords(id, pageNum, pageSize, keyword);
        } else {
            return ApiUtils.getService(MeetingApi.class).selectUserMeetingsByTime(id, "2017-01-01", pageNum, pageSize);
        }
    }
}
