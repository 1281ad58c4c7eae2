/*
 * Shows the logged-in user's groups in a list and opens that group's chat when a row is tapped.
 * onActivityCreated sets up the RecyclerView with a divider and adapter, then requests the groups
 * from GroupApi; the response callback replaces the adapter's whole data set. The fragment is
 * registered on the EventBus from onCreate to onDestroy, and any GroupsChangedEvent event reloads the
 * list. The latest request handle is kept so onDestroy can cancel it.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.client.message.GroupChatActivity;
import com.telberel.rhythmschool.client.mine.group.adapter.GroupListAdapter;
import com.telberel.rhythmschool.event.GroupsChangedEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.GroupApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * One GroupApi service, obtained when the class loads and shared by every instance.
     */
    private static final GroupApi apiService = ApiUtils.getService(GroupApi.class);
    @BindView(R.id.rv_group_list)
    RecyclerView rvGroupList;

    private GroupListAdapter adapter;
    /**
     * Only the most recent group request is held; each reload overwrites it, so earlier handles
     * are not cancelled in onDestroy.
     */
    private retrofit2.Call<ServerResponse<List<Group>>> groupCall;

    /**
     * No parameters are passed in; the arguments bundle stays empty.
     */
    public static GroupListFragment newInstance() {
        Bundle args = new Bundle();
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here because the layout manager and divider builder both take getActivity().
        init();
    }

    private void init() {
        // The adapter must exist before loadGroups, since the callback writes the result into it
        // and skips the update while it is null.
        initRecyclerView();
        loadGroups();
    }

    private void initRecyclerView() {
        rvGroupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGroupList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.color_default_divider)
                .sizeResId(R.dimen.default_divider_height)
                .build());
        adapter = new GroupListAdapter();
        rvGroupList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void loadGroups() {
        UserInfo userInfo = UserManager.loadUserInfo();
        // Without a user or a user id no request is made; a warning toast is shown and the list
        // keeps its current rows.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
            ToastUtils.warning("当前为无效用户，请重新登录");
            return;
        }
        groupCall = apiService.getGroups();
        groupCall.enqueue(new ServerResponseCallback<List<Group>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<List<Group>> result) {
                if (success) {
                    List<Group> groups = result.getBody();
                    // The response can arrive after the host activity has gone away; the result is
                    // then dropped.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (adapter != null) {
                        // setNewData replaces the list rather than appending, so repeated reloads
                        // triggered by events never duplicate rows.
                        adapter.setNewData(groups);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Only the handle from the latest loadGroups call is cancelled.
        if (groupCall != null) {
            groupCall.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 事件更新消息，更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(GroupsChangedEvent event) {
            // The event carries no data; its arrival alone triggers a full refetch, delivered on
            // the main thread as the annotation requires, so the toast and adapter are used from
            // the UI thread.
            loadGroups();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a position past the current data, e.g. a click at position 4 after a reload
        // shrank the list to 3 rows.
        if (position < adapter.getData().size()) {
            Group item = (Group) adapter.getData().get(position);
            GroupChatActivity.start(getActivity(), item.getId(), item.getName());
            // After starting the chat with the group's id and name, the host activity is finished
            // through ActivityStack, so the list closes once a chat is chosen.
            ActivityStack.finishActivity(getActivity());
        }
    }
}
