/*
 * Shows one group's members and lets the user leave it or, if they are its master, edit it in
 * CreateEditGroupActivity or delete it. The Group arrives serialized in the intent under
 * "group_entity"; onCreate reads it before init sets up the list and loads the members, whose
 * count is written into the toolbar title. The options menu shows either edit and delete or exit
 * depending on isGroupMaster; delete and exit first ask for confirmation in a ConfirmDialog. On
 * success the activity posts a StatusEvent with the group id and finishes. All three request handles are cancelled in onDestroy.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.mine.group.adapter.GroupMemberListAdapter;
import com.telberel.rhythmschool.event.StatusEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.rhythmschool.wiget.ConfirmDialog;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.DeleteGroup;
import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.GroupMember;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.GroupApi;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupMembersActivity extends BaseActivity {
    /**
     * One GroupApi service, obtained when the class loads and shared by every instance.
     */
    private static final GroupApi apiService = ApiUtils.getService(GroupApi.class);
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_groups)
    RecyclerView rvGroups;

    private GroupMemberListAdapter adapter;
    /**
     * Read from the intent in onCreate; every request and dialog text uses it, so it must be set
     * before init runs.
     */
    private Group group;

    /**
     * One handle per request kind; a repeated call overwrites its handle, and onDestroy cancels
     * whichever are non-null.
     */
    private retrofit2.Call<ServerResponse<Void>> exitCall;
    private retrofit2.Call<ServerResponse<List<GroupMember>>> membersCall;
    private retrofit2.Call<ServerResponse<Void>> deleteCall;

    /**
     * The group travels as a Serializable extra under the key that onCreate reads back.
     */
    public static void start(Context context, Group group) {
        Intent intent = new Intent(context, GroupMembersActivity.class);
        intent.putExtra("group_entity", group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info);
        // Making the bound toolbar the action bar is what lets loadMembers later put the member
        // count into its title.
        setSupportActionBar(toolbar);
        group = (Group) getIntent().getSerializableExtra("group_entity");
        init();
    }

    private void init() {
        initRecyclerView();
        loadMembers();
    }

    private void initRecyclerView() {
        rvGroups.setLayoutManager(new LinearLayoutManager(this));
        rvGroups.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.default_divider_height)
                .colorResId(R.color.color_default_divider)
                .build());
        // Created before loadMembers runs, since the callback fills this adapter.
        adapter = new GroupMemberListAdapter();
        rvGroups.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_member_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The master sees edit and delete, everyone else sees exit.
        menu.findItem(R.id.menu_edit_group).setVisible(isGroupMaster());
        menu.findItem(R.id.menu_del_group).setVisible(isGroupMaster());
        menu.findItem(R.id.menu_exist_group).setVisible(!isGroupMaster());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Compares the group's master with the user id parsed as a long, e.g. id "42" and master 42
     * gives true; a missing user or empty id gives false, so the exit item is shown.
     */
    private boolean isGroupMaster() {
        UserInfo info = UserManager.loadUserInfo();
        if (info != null && !TextUtils.isEmpty(UserManager.loadUserInfo().getId())) {
            return group.getMaster() == Long.parseLong(UserManager.loadUserInfo().getId());
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_exist_group:
                showExitDialog();
                break;
            case R.id.menu_del_group:
                showDeleteDialog();
                break;
            case R.id.menu_edit_group:
                startActivity(new Intent(this, CreateEditGroupActivity.class).putExtra("is_edit", true).putExtra("group_entity", group));
                break;
        }
        // Exit and delete only open a dialog; nothing is sent until the user confirms, and the
        // item is still handed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showExitDialog() {
        ConfirmDialog.ConfirmInfo info = new ConfirmDialog.ConfirmInfo("退出群提示",
                "是否退出 <b><font color='#0074FE'>" + group.getName() + "</font></b> 群组？");
        ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(info);
        // showNow adds the dialog at once; the confirm listener is attached right after, before
        // any click can be handled on this thread.
        dialog.showNow(getSupportFragmentManager(), "exist_group");
        dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void click() {
                exitGroup();
            }
        });
    }

    private void showDeleteDialog() {
        ConfirmDialog.ConfirmInfo info = new ConfirmDialog.ConfirmInfo("删除群提示",
                "是否删除 <b><font color='#E20000'>" + group.getName() + "</font></b> 群组？");
        ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(info);
        dialog.showNow(getSupportFragmentManager(), "del_group");
        dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void click() {
                deleteGroup();
            }
        });
    }

    private void deleteGroup() {
        // Delete sends a DeleteGroup body holding only the group id, whereas exit sends a map with
        // the single key "id".
        DeleteGroup deleteGroup = new DeleteGroup();
        deleteGroup.setGroupId(group.getId());
        deleteCall = apiService.deleteGroup(deleteGroup);
        deleteCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> result) {
                if (success) {
                    ToastUtils.showSuccess("删除群组成功");
                    // Other screens on the bus learn which group was deleted before this screen
                    // finishes; on failure nothing is posted and the screen stays open.
                    EventBus.getDefault().post(new StatusEvent(StatusEvent.Presence.DELETE, group.getId()));
                    ActivityStack.finishActivity(GroupMembersActivity.this);
                }
            }
        });
    }

    private void exitGroup() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", group.getId());
        exitCall = apiService.existGroup(params);
        exitCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> result) {
                if (success) {
                    ToastUtils.showSuccess("退群成功");
                    // Same flow as delete, but the event carries EXIST so subscribers can tell
                    // leaving apart from deletion.
                    EventBus.getDefault().post(new StatusEvent(StatusEvent.Presence.EXIST, group.getId()));
                    ActivityStack.finishActivity(GroupMembersActivity.this);
                }
            }
        });
    }

    private void loadMembers() {
        membersCall = apiService.getGroupMembers(group.getId());
        // Only this request gives the callback the activity and a loading text.
        membersCall.enqueue(new ServerResponseCallback<List<GroupMember>>(this, "正在加载数据...") {
            @Override
            public void handleResult(boolean success, ServerResponse<List<GroupMember>> result) {
                if (success && adapter != null) {
                    adapter.setNewData(result.getBody());
                    if (getSupportActionBar() != null) {
                        // The count comes from the adapter after replacement, e.g. 12 members
                        // gives the title "群组成员 (12)".
                        getSupportActionBar().setTitle("群组成员 (" + adapter.getData().size() + ")");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each handle is cancelled only if its request was started.
        if (exitCall != null) {
            exitCall.cancel();
        }
        if (membersCall != null) {
            membersCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        super.onDestroy();
    }
}
