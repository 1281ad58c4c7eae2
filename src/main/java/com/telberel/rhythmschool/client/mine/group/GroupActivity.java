/*
 * Hosts the group list: it places GroupListFragment in the content container and offers menu
 * actions to join a group by its numeric ID and to create one in CreateEditGroupActivity. Joining
 * sends a JoinGroup through the group API and posts GroupsChangedEvent on EventBus on success. The activity also subscribes to StatusEvent and
 * closes itself when one arrives. It registers with EventBus in onCreate and unregisters in
 * onDestroy, which also cancels a pending join request.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.event.GroupsChangedEvent;
import com.telberel.rhythmschool.event.StatusEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.wiget.SingleInputDialog;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.JoinGroup;
import com.telberel.server_api.service.GroupApi;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupActivity extends BaseActivity {
    private static final GroupApi groupService = ApiUtils.getService(GroupApi.class);
    @BindView(R.id.toolbar) Toolbar toolbar;
    private Call<ServerResponse<Void>> joinRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        setSupportActionBar(toolbar);
        // Paired with unregister in onDestroy, so the subscription ends when the activity is
        // destroyed.
        EventBus.getDefault().register(this);
        showGroupList();
    }

    private void showGroupList() {
        // Uses replace rather than add, so a repeated call still leaves a single list fragment in
        // the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, GroupListFragment.newInstance()).commit();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_group) {
            showAddGroupDialog();
        } else if (item.getItemId() == R.id.menu_create_group) {
            startActivity(new Intent(this, CreateEditGroupActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any StatusEvent closes this screen, whatever it carries. The handler runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void existAndDelGroupEvent(StatusEvent event) {
        ActivityStack.finishActivity(this);
    }

    private void showAddGroupDialog() {
        final SingleInputDialog dialog = SingleInputDialog.newInstance("加入群组", "请输入群ID");
        // The number input type limits entry to digits, but the ID is still passed on as a string.
        dialog.setInputType(SingleInputDialog.InType.NUMBER);
        dialog.show(getSupportFragmentManager(), "add_group");
        // The listener is attached after show. The dialog is dismissed only for non-empty input,
        // so an empty entry keeps it open and shows a prompt.
        dialog.setOnClickListener(new SingleInputDialog.OnClickListener() {
            @Override public void onClick(String data) {
                if (!TextUtils.isEmpty(data)) {
                    joinGroup(data);
                    dialog.dismiss();
                } else {
                    ToastUtils.info("请输入群组ID");
                }
            }
        });
    }

    private void joinGroup(String groupId) {
        JoinGroup joinGroup = new JoinGroup();
        joinGroup.setGroupId(groupId);
        joinRequest = groupService.addGroupUser(joinGroup);
        // Unlike the editor's callbacks, this one is built with the activity and a progress
        // message.
        joinRequest.enqueue(new ServerResponseCallback<Void>(this, "正在加入...") {
            @Override public void handleResult(boolean ok, ServerResponse<Void> data) {
                if (ok) {
                    ToastUtils.showSuccess("加入群组成功");
                    EventBus.getDefault().post(new GroupsChangedEvent());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the join request only if one was sent.
        if (joinRequest != null)
            joinRequest.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Entry point for other screens. No extras are needed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GroupActivity.class));
    }
}
