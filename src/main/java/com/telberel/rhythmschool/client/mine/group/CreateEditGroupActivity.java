/*
 * Provides the screen for creating a new group or editing an existing one, switched by the is_edit
 * intent extra read in onCreate. In create mode the user fills in a name, a description, a
 * permission chosen from a picker, and members chosen in ChooseParticipantsActivity; the members
 * return through onActivityResult into the participants set. The save menu item validates these
 * fields and sends a CreateGroup through the group API. In edit mode the member row is hidden and
 * the name is filled from the group_entity extra; saving sends that group's id with the name,
 * description and permission. A successful save posts GroupsChangedEvent on EventBus, and onDestroy
 * cancels the last request.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.participants.ChooseParticipantsActivity;
import com.telberel.rhythmschool.client.home.data.model.PermissionItem;
import com.telberel.rhythmschool.event.GroupsChangedEvent;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateGroup;
import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.GroupApi;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CreateEditGroupActivity extends BaseActivity {
    /**
     * One API service is shared by all instances and created when the class loads.
     */
    private static final GroupApi groupService = ApiUtils.getService(GroupApi.class);
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.et_group_name) EditText etGroupName;
    @BindView(R.id.et_group_desc) EditText etGroupDesc;
    @BindView(R.id.tv_join_member) TextView tvJoinMember;
    @BindView(R.id.tv_group_permission) TextView tvGroupPermission;
    @BindView(R.id.ll_choose_member) LinearLayout llChooseMember;
    /**
     * Holds the members picked in ChooseParticipantsActivity. It stays null until that screen
     * returns a confirmed result.
     */
    private Set<UserInfo> participants;
    private boolean isEdit;
    /**
     * Only the most recent create or update request is kept, so onDestroy can cancel only that
     * one.
     */
    private Call<ServerResponse<Void>> request;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_group);
        setSupportActionBar(toolbar);
        // When the extra is missing, the screen defaults to create mode.
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        // isEdit must be read before init runs, because init branches on it.
        init();
    }

    private void init() {
        setupNavigation();
        if (isEdit) {
            loadGroup();
        }
    }

    private void loadGroup() {
        // If the extra is missing, the name field stays empty. The member row is hidden in both
        // cases, so members cannot be changed in edit mode.
        Group group = (Group) getIntent().getSerializableExtra("group_entity");
        if (group != null) {
            etGroupName.setText(group.getName());
        }
        llChooseMember.setVisibility(View.GONE);
    }

    private void setupNavigation() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // isEdit is already set in onCreate, so the menu matches the mode. Both menus need a
        // menu_save_group item, because only that id triggers a save.
        if (isEdit) {
            getMenuInflater().inflate(R.menu.update_group, menu);
        } else {
            getMenuInflater().inflate(R.menu.create_group, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the default handling.
        if (item.getItemId() == R.id.menu_save_group) {
            if (isEdit) {
                validateAndUpdate();
            } else {
                validateAndCreate();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.ll_choose_member, R.id.ll_choose_group_permission}) public void onClick(View view) {
        AppUtils.hideKeyboard(getWindow());
        switch (view.getId()) {
            case R.id.ll_choose_group_permission:
                showPermissionPicker();
                break;
            case R.id.ll_choose_member:
                Intent intent = new Intent(this, ChooseParticipantsActivity.class);
                // The current selection is sent along and may be null. The cast requires the
                // runtime Set to be Serializable.
                intent.putExtra("participants", (Serializable) participants);
                // the chosen members come back in onActivityResult
                startActivityForResult(intent, 10001);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in screen order and stop at the first empty field. Each check passes its own
     * prompt string.
     */
    private void validateAndCreate() {
        if ( ! TextViewUtils.checkNotEmpty(etGroupName, R.string.please_input_group_name))
            return;
        if ( ! TextViewUtils.checkNotEmpty(etGroupDesc, R.string.please_input_group_desc))
            return;
        if ( ! TextViewUtils.checkNotEmpty(tvGroupPermission, R.string.please_choose_group_permission))
            return;
        if ( ! TextViewUtils.checkNotEmpty(tvJoinMember, R.string.please_choose_group_member))
            return;
        // The member label can hold text while the set is empty. For example, confirming the
        // chooser with nobody selected sets the label to a count of 0, which is not empty text, so
        // the set itself is checked here.
        if (participants != null && participants.size() > 0) {
            create();
        } else {
            ToastUtils.info("请选择群组人员");
        }
    }

    /**
     * Runs the same field checks as create, without the members, whose row edit mode hides.
     */
    private void validateAndUpdate() {
        if ( ! TextViewUtils.checkNotEmpty(etGroupName, R.string.please_input_group_name))
            return;
        if ( ! TextViewUtils.checkNotEmpty(etGroupDesc, R.string.please_input_group_desc))
            return;
        if ( ! TextViewUtils.checkNotEmpty(tvGroupPermission, R.string.please_choose_group_permission))
            return;
        update();
    }

    private void create() {
        CreateGroup group = new CreateGroup();
        group.setVisibility((Integer) tvGroupPermission.getTag());
        group.setName(etGroupName.getText().toString().trim());
        group.setRemark(etGroupDesc.getText().toString().trim());
        group.setCreateTime(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        // UserManager.loadUserInfo must return the signed-in user here, or the getId call fails.
        group.setCreatorId(UserManager.loadUserInfo().getId());
        // This list is never null here, because validateAndCreate calls create only when
        // participants is non-empty.
        group.setGroupUserList(getSelectedMemberIds());
        // Replaces any earlier request reference. Only this newest request will be cancelled in
        // onDestroy.
        request = groupService.createGroup(group);
        request.enqueue(new ServerResponseCallback<Void>() {
            @Override public void handleResult(boolean ok, ServerResponse<Void> data) {
                if (ok) {
                    ToastUtils.info(getString(R.string.create_success));
                    // Posts GroupsChangedEvent on the default EventBus for any subscriber. This screen
                    // stays open after a successful save.
                    EventBus.getDefault().post(new GroupsChangedEvent());
                }
            }
        });
    }

    /**
     * Builds the same body as create, minus the member list, plus the edited group's id.
     */
    private void update() {
        CreateGroup group = new CreateGroup();
        group.setId(((Group) getIntent().getSerializableExtra("group_entity")).getId());
        group.setVisibility((Integer) tvGroupPermission.getTag());
        group.setName(etGroupName.getText().toString().trim());
        group.setRemark(etGroupDesc.getText().toString().trim());
        group.setCreateTime(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        group.setCreatorId(UserManager.loadUserInfo().getId());
        request = groupService.updateGroup(group);
        request.enqueue(new ServerResponseCallback<Void>() {
            @Override public void handleResult(boolean ok, ServerResponse<Void> data) {
                if (ok) {
                    ToastUtils.info(getString(R.string.create_success));
                    EventBus.getDefault().post(new GroupsChangedEvent());
                }
            }
        });
    }

    /**
     * The permission codes 1 to 3 are defined only here. The chosen code goes into the label's tag
     * and the name into its text.
     */
    private void showPermissionPicker() {
        final List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(1, "私有"));
        items.add(new PermissionItem(2, "成员可见"));
        items.add(new PermissionItem(3, "公开"));
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
                PermissionItem item = items.get(options1);
                // Guards against a null entry and against a view field that has already been
                // cleared.
                if (item != null && tvGroupPermission != null) {
                    tvGroupPermission.setText(item.getName());
                    tvGroupPermission.setTag(item.getCode());
                }
            }
        }).setTitleText("选择群组权限").build();
        optionsPickerView.setPicker(items);
        optionsPickerView.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the member chooser, request code 10001, is handled. A
        // cancelled chooser keeps the previous selection.
        if (Activity.RESULT_OK == resultCode && requestCode == 10001) {
            // On RESULT_OK, data is expected to be non-null.
            participants = (Set<UserInfo>) data.getSerializableExtra("participants");
            // For example, three chosen members put a count of 3 into the label, and a null set
            // shows 0.
            tvJoinMember.setText("已选择" + String.valueOf(participants == null ? 0 : participants.size()) + "人");
        }
    }

    /**
     * Returns null rather than an empty list when nothing was ever chosen, while an empty set
     * gives an empty list.
     */
    private List<Integer> getSelectedMemberIds() {
        List<Integer> list = new ArrayList<>();
        if (participants != null) {
            for (UserInfo u : participants) {
                list.add(Integer.valueOf(u.getId()));
            }
        } else {
            return null;
        }
        return list;
    }

    @Override protected void onDestroy() {
        // request is null when nothing was sent. Only the last request sent is cancelled.
        if (request != null)
            request.cancel();
        super.onDestroy();
    }
}
