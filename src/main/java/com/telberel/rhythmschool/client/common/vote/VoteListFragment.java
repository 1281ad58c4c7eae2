/*
 * Lists the votes for one teacher and one related object, and opens the detail screen for a tapped
 * vote. The three filter values travel in the fragment arguments, are read in onActivityCreated,
 * and are used by createCall whenever the base list asks for a page. The fragment stays subscribed
 * to EventBus for its whole lifetime, so the list reloads when the detail screen posts
 * VotesChangedEvent after voting or changing a vote.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.event.VotesChangedEvent;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.common.vote.adapter.VoteAdapter;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.VoteApi;
import com.telberel.server_api.domain.Vote;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteListFragment extends BaseListFragment<Vote, BaseViewHolder> {

    private static final VoteApi voteService = ApiUtils.getService(VoteApi.class);

    private int teacherId;

    private int relId;

    private int relType;

    private VoteAdapter adapter;

    /**
     * The values go into the argument Bundle rather than fields, so the fragment can read them
     * back in onActivityCreated.
     */
    public static VoteListFragment newInstance(int teacherId, int relId, int relType) {

        Bundle args = new Bundle();
        args.putInt("teacher_id", teacherId);
        args.putInt("rel_id", relId);
        args.putInt("rel_type", relType);
        VoteListFragment fragment = new VoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected retrofit2.Call createCall(int pageNum, int pageSize) {
        // teacherId, relId and relType must already have been read from the arguments when this is
        // called; pageNum and pageSize are passed through unchanged.
        return ApiUtils.getService(VoteApi.class).listVotes(teacherId, relId, relType, pageNum, pageSize);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        teacherId = args.getInt("teacher_id");
        relId = args.getInt("rel_id");
        relType = args.getInt("rel_type");

        init();
        setupItemClick();
    }

    private void init() {
        adapter = new VoteAdapter(teacherId);
        bindAdapter(adapter);
        getAdapter().setEmptyView(R.layout.empty_layout, getRecyclerView());
    }

    private void setupItemClick() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Vote vote = (Vote) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
                intent.putExtra("vote_entity", vote);
                // teacherId is passed on because the detail screen shows its owner menu only when
                // this id matches the logged-in user.
                intent.putExtra("teacher_id", teacherId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events posted while a detail
        // screen covers this list still arrive.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so onRefresh can update the list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(VotesChangedEvent holder) {
        onRefresh();
    }

    private retrofit2.Call<ServerResponse<Void>> statusCall;
    private retrofit2.Call<ServerResponse<Void>> deleteCall;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (statusCall != null) {
            statusCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        super.onDestroy();
    }
}
