/*
 * Shows one vote: its title, creation date, status and its options from the server. The user can
 * tick options up to a limit taken from the vote's type and submit them. The teacher who owns the
 * vote can start, close or delete it from the menu. The vote and teacher id arrive as intent
 * extras, and refreshStatus keeps the status text, menu items and vote button in step after each
 * change. Every successful change posts a VotesChangedEvent on EventBus so that listening
 * screens reload. Ticked options live in the static selectedItems set, whose size drives both the
 * limit checks and the submitted id list.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.event.VotesChangedEvent;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.vote.adapter.VoteItemAdapter;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ObjectUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.wiget.ConfirmDialog;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.Page;
import com.telberel.server_api.service.VoteApi;
import com.telberel.server_api.domain.UpdateVoteStatus;
import com.telberel.server_api.domain.UserVote;
import com.telberel.server_api.domain.Vote;
import com.telberel.server_api.domain.VoteItem;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 投票详情页面
 */

public class VoteDetailActivity extends BaseActivity {

    /**
     * Created once when the class loads and shared by every instance; every request below is built
     * from it.
     */
    private static final VoteApi voteService = ApiUtils.getService(VoteApi.class);

    /**
     * Static and public, so it is shared by all instances and outlives a single screen.
     * bindVoteInfo clears it each time a vote is shown, so ticks from an earlier vote do not carry
     * over. Its size is compared with vote.getType() as the selection limit.
     */
    public static final Set<VoteItem> selectedItems = new HashSet<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Vote vote;
    private int teacherId;

    @BindView(R.id.tv_title)
    TextView tvTitle; // 标题

    @BindView(R.id.rv_vote_sub_items)
    RecyclerView rvVoteSubItems; // 投票子项

    @BindView(R.id.tv_vote)
    TextView tvVote; // 投票

    @BindView(R.id.tv_status)
    TextView tvStatus; // 状态

    @BindView(R.id.tv_create_time)
    TextView tvCreateTime; // 创建时间

    private VoteItemAdapter adapter;

    /**
     * Kept so onDestroy can cancel the submission if it is still pending; loadItemsCall,
     * statusCall and deleteCall are kept for the same reason.
     */
    private retrofit2.Call<ServerResponse<Void>> submitCall;

    /**
     * Options from the last successful load. It stays null until then, so the result button does
     * nothing before loading finishes.
     */
    private List<VoteItem> voteItems;

    private retrofit2.Call<ServerResponse<Page<VoteItem>>> loadItemsCall;

    /**
     * These three stay null unless the menu was inflated, which happens only for the owning
     * teacher; refreshStatus checks all three before touching them.
     */
    private MenuItem startMenuItem;

    private MenuItem closeMenuItem;

    private MenuItem deleteMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);

        setSupportActionBar(toolbar);

        vote = (Vote) getIntent().getSerializableExtra("vote_entity");
        // Defaults to -1 when the extra is absent.
        teacherId = getIntent().getIntExtra("teacher_id", -1);

        // Without a vote nothing is bound and no request is made.
        if (vote == null) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }

        init();
    }

    private void init() {
        // bindVoteInfo starts the option request before setupRecyclerView creates the adapter,
        // which is why the response callback checks that the adapter is set.
        bindVoteInfo();
        setupRecyclerView();
        setupItemListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when the logged-in user's id equals teacherId as text, e.g.
        // user id "12" and teacherId 12; for anyone else the menu stays empty.
        if (ObjectUtils.equals(UserManager.loadUserInfo().getId(), String.valueOf(teacherId))) {
            getMenuInflater().inflate(R.menu.vote_detail, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem gives null for these when the menu was not inflated, so non-owners end up with
        // null items.
        startMenuItem = menu.findItem(R.id.menu_start_vote);
        closeMenuItem = menu.findItem(R.id.menu_close_vote);
        deleteMenuItem = menu.findItem(R.id.menu_del_vote);

        // Applied on every menu preparation, so visibility matches the current status, including
        // after startVote or closeVote has changed it.
        refreshStatus(vote.getStatus());

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sets the status text, then switches the owner's menu by status, then updates the vote
     * button. It is called on menu preparation and after each successful status change.
     */
    private void refreshStatus(int status) {
        if (tvStatus != null) {
            tvStatus.setText(VoteStatusFormatter.INSTANCE.getStatusText(status));
        }

        // 只有发起投票的老师才有菜单项
        if (startMenuItem != null && closeMenuItem != null && deleteMenuItem != null) {
            // Status 1 (closed, per VoteStatusFormatter) offers start and delete; status 2
            // (started) offers only close. Any other status leaves the current visibility as it
            // is.
            switch (status) {
                case 1:
                    closeMenuItem.setVisible(false);
                    startMenuItem.setVisible(true);
                    deleteMenuItem.setVisible(true);
                    break;
                case 2:
                    closeMenuItem.setVisible(true);
                    startMenuItem.setVisible(false);
                    deleteMenuItem.setVisible(false);
                    break;
            }
        }

        updateVoteButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_start_vote:
                startVote(vote);
                break;
            case R.id.menu_close_vote:
                closeVote(vote);
                break;
            case R.id.menu_del_vote:
                confirmDelete(vote);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A voted value of 2 means this user has already voted, so the button is disabled and reads as
     * already voted whatever the status. Otherwise it is enabled only while the vote is started
     * (status 2) and is shown but disabled at status 1.
     */
    private void updateVoteButton() {
        if (vote.getVoted() == 2) {
            tvVote.setEnabled(false);
            tvVote.setText("已投票");
        } else {
            if (vote.getStatus() == 2) {
                tvVote.setEnabled(true);
                tvVote.setText(R.string.vote);
            } else {
                tvVote.setEnabled(false);
                tvVote.setText(R.string.vote);
            }
        }
    }

    private void setupRecyclerView() {
        rvVoteSubItems.setLayoutManager(new LinearLayoutManager(this));
        rvVoteSubItems.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .marginResId(R.dimen.default_divider_height)
                .build());
        adapter = new VoteItemAdapter();
        rvVoteSubItems.setAdapter(adapter);
    }

    private void bindVoteInfo() {
        // Resets the shared static set each time a vote's details are bound.
        selectedItems.clear();
        tvTitle.setText(vote.getTitle());
        // The creation time is in milliseconds and is shown with day precision only.
        tvCreateTime.setText(DateUtils.formatMillis(vote.getCreateTime(), "yyyy-MM-dd"));
        loadVoteItems();
    }

    /**
     * The child-click and item-click handlers apply the same toggle rule, so tapping a row or a
     * view inside it behaves alike. Ticking raises the option's local count by one and unticking
     * lowers it, so the counts later passed to the result page include the user's pending choice.
     */
    private void setupItemListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                VoteItem item = (VoteItem) adapter.getData().get(position);
                if (canSelectMore()) {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                        item.setCount(item.getCount() - 1);
                    } else {
                        // 未达到可选数量时加入选中集合，否则提示
                        if (selectedItems.size() != vote.getType()) {
                            selectedItems.add(item);
                            item.setCount(item.getCount() + 1);
                        } else {
                            ToastUtils.info("最多只能选" + vote.getType() + "项");
                        }
                    }
                } else {
                    ToastUtils.info("最多只能选" + vote.getType() + "项");
                }
                VoteDetailActivity.this.adapter.notifyItemChanged(position);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                VoteItem item = (VoteItem) adapter.getData().get(position);
                if (canSelectMore()) {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                        item.setCount(item.getCount() - 1);
                    } else {
                        // 未达到可选数量时加入选中集合，否则提示
                        if (selectedItems.size() != vote.getType()) {
                            selectedItems.add(item);
                            item.setCount(item.getCount() + 1);
                        } else {
                            ToastUtils.info("最多只能选" + vote.getType() + "项");
                        }
                    }
                } else {
                    ToastUtils.info("最多只能选" + vote.getType() + "项");
                }
                VoteDetailActivity.this.adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 判断是否还能继续勾选
     *
     * @return true可以 false 不可以
     */
    private boolean canSelectMore() {
        // A size equal to the limit still gives true, so an already ticked item can be unticked
        // while the inner size check refuses new additions. For example, with type 3, sizes 0 to 3
        // all give true.
        return selectedItems.size() <= vote.getType();
    }

    /**
     * The generated binding routes both views here, and the view id picks the action.
     */
    @OnClick({R.id.tv_vote, R.id.tv_see_vote_result})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vote:
                submitVote();
                break;
            case R.id.tv_see_vote_result:
                if (voteItems != null) {
                    Intent voteIntent = new Intent(this, VoteResultActivity.class);
                    voteIntent.putExtra("vote_title", vote.getTitle());
                    // Passed as Serializable and read back by VoteResultActivity under the same
                    // keys; the counts include any local ticks.
                    voteIntent.putExtra("vote_list", (Serializable) voteItems);

                    startActivity(voteIntent);
                }
                break;
        }
    }

    /**
     * 加载投票的内容
     */
    private void loadVoteItems() {
        // Requests page 1 with a page size of 100, so at most 100 options are shown for one vote.
        loadItemsCall = voteService.listVoteOptions(vote.getId(), vote.getTitle(), 1, 100);
        loadItemsCall.enqueue(new ServerResponseCallback<Page<VoteItem>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Page<VoteItem>> response) {
                if (success) {
                    if (VoteDetailActivity.this.adapter != null) {
                        // Stored as well as shown, so the result page gets the same list the
                        // adapter holds. A failed request leaves voteItems null and the list
                        // empty.
                        voteItems = response.getBody().getList();
                        VoteDetailActivity.this.adapter.setNewData(voteItems);
                    }
                }
            }
        });
    }

    /**
     * 提交投票
     */
    private void submitVote() {
        // The button can be enabled before anything is ticked, so an empty choice is stopped here.
        if (selectedItems.size() == 0) {
            ToastUtils.warning("请选择投票项");
            return;
        }
        UserVote userVote = new UserVote();
        userVote.setId(vote.getId());
        // The ids come from a HashSet, so their order is not the tap order.
        userVote.setOptionList(collectSelectedOptionIds());
        submitCall = voteService.submitVote(userVote);
        submitCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.showSuccess(getString(R.string.vote_success));
                    // VotesChangedEvent carries no data; it only signals listeners such as
                    // VoteListFragment to reload before this screen closes.
                    EventBus.getDefault().post(new VotesChangedEvent());
                    ActivityStack.finishActivity(VoteDetailActivity.this);
                }
            }
        });
    }

    private List<Integer> collectSelectedOptionIds() {
        List<Integer> ids = new ArrayList<>();
        for (VoteItem selectedItem : selectedItems) {
            ids.add(selectedItem.getId());
        }
        return ids;
    }

    private retrofit2.Call<ServerResponse<Void>> statusCall;

    /**
     * 开始投票
     *
     * @param vote 投票实体
     */
    private void startVote(final Vote vote) {
        // Sends status 2 with the vote's id and type.
        UpdateVoteStatus status = new UpdateVoteStatus();
        status.setId(vote.getId());
        status.setStatus(2);
        status.setType(vote.getType());
        statusCall = voteService.updateVoteStatus(status);
        statusCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.showSuccess(getString(R.string.vote_start_success));
                    EventBus.getDefault().post(new VotesChangedEvent());
                    // The local vote changes only after the server reports success, so a failed
                    // request leaves the screen as it was.
                    vote.setStatus(2);
                    refreshStatus(vote.getStatus());
                }
            }
        });
    }

    /**
     * 关闭投票
     *
     * @param vote 投票实体
     */
    private void closeVote(final Vote vote) {
        UpdateVoteStatus status = new UpdateVoteStatus();
        status.setId(vote.getId());
        // Unlike startVote, closing also sends the title.
        status.setTitle(vote.getTitle());
        status.setStatus(1);
        status.setType(vote.getType());
        statusCall = voteService.updateVoteStatus(status);
        statusCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.showSuccess(getString(R.string.close_vote_success));
                    EventBus.getDefault().post(new VotesChangedEvent());
                    vote.setStatus(1);
                    refreshStatus(vote.getStatus());
                }
            }
        });
    }


    /**
     * 弹窗提示用户是否要删除投票
     *
     * @param vote 投票实体
     */
    private void confirmDelete(final Vote vote) {
        // Deletion runs only from the confirm listener; dismissing the dialog sends nothing.
        ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(new ConfirmDialog.ConfirmInfo("提示", "是否要删除当前投票？"));
        dialog.show(getSupportFragmentManager(), "del_vote");
        dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void click() {
                deleteVote(vote);
            }
        });
    }


    private retrofit2.Call<ServerResponse<Void>> deleteCall;


    /**
     * 删除投票
     *
     * @param vote 投票信息
     */
    private void deleteVote(final Vote vote) {
        // Only the vote id is sent, under the key "id".
        Map<String, Integer> map = new HashMap<>();
        map.put("id", vote.getId());
        deleteCall = voteService.deleteVote(map);
        deleteCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.showSuccess(getString(R.string.delete_vote_success));
                    EventBus.getDefault().post(new VotesChangedEvent());
                    ActivityStack.finishActivity(VoteDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each request field stays null until its request is made, so only requests that were
        // actually started are cancelled.
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (loadItemsCall != null) {
            loadItemsCall.cancel();
        }
        if (statusCall != null) {
            statusCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        super.onDestroy();
    }

}
