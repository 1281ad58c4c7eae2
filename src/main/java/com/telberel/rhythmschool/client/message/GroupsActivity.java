/*
 * Lists conversations and lets the user create a new group. start packs a course detail id and a
 * type into the intent; onCreate sets up the toolbar, and init reads them back before handing off
 * to BaseView's initialization. initData places a ConversationsFragment in the content frame.
 * Submitting the create-group dialog builds a NewCreateGroup with the current user as master and
 * member, sends it through the lazily obtained GroupApi, and on success posts GroupsChangedEvent.
 * The pending create request is cancelled in onDestroy.
 */
package com.telberel.rhythmschool.client.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.BaseView;
import com.telberel.rhythmschool.event.GroupsChangedEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.rhythmschool.wiget.CreateGroupDialog;
import com.telberel.rhythmschool.wiget.GroupInfo;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.GroupApi;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.domain.NewCreateGroup;
import com.telberel.server_api.domain.UserInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class GroupsActivity extends BaseActivity implements BaseView {
  /**
   * Holds the property metadata for groupApi; getGroupApi reads its first entry alongside the lazy
   * value.
   */
  static final /* synthetic */ KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GroupsActivity.class), "groupApi", "getGroupApi()Lcom/telberel/server_api/api/GroupApi;"))};
    public static final Companion Companion = new Companion(null);
    /**
     * GroupApiProvider runs at most once, on the first getGroupApi call, and the same service is
     * returned after that.
     */
    private final Lazy groupApiLazy = LazyKt.lazy((Function0) GroupApiProvider.INSTANCE);
    /**
     * A value of -1 marks an extra that was not supplied; both values are passed unchanged to the
     * create-group dialog.
     */
    private int detailId = -1;
    private Call<ServerResponse<Integer>> pendingCall;
    private int type = -1;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        init();
    }

    public void init() {
        this.detailId = getIntent().getIntExtra("course_detail_id", -1);
        this.type = getIntent().getIntExtra("type", -1);
        BaseView.ViewInitializer.initialize(this);
    }

    @Override
    public void setupView() {
        // A missing detail id changes nothing else here; the screen and the dialog still go ahead
        // with -1.
        if (this.detailId == -1) {
            Logger.d("course detail is -1");
        }
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ConversationsFragment.newInstance(false)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.groups, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The condition reduces to item being non-null and carrying the create-group id; the
        // repeated null test adds nothing.
        if (!(item == null || item.getItemId() != R.id.menu_create_group || item == null)) {
            showCreateGroupDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private final void showCreateGroupDialog() {
        CreateGroupDialog groupDialog = CreateGroupDialog.Companion.newInstance(this.detailId, this.type);
        groupDialog.show(getSupportFragmentManager(), "create_group");
        groupDialog.setSubmitListener(new CreateGroupDialog.SubmitListener() {
            @Override
            public void click( GroupInfo groupInfo) {
                Intrinsics.checkParameterIsNotNull(groupInfo, "groupInfo");
                // With no stored user the submission is dropped silently; the later throwNpe is
                // reached only if the stored user disappears between these two reads.
                if (!(UserManager.loadUserInfo() == null)) {
                    NewCreateGroup newCreateGroup = new NewCreateGroup();
                    newCreateGroup.setName(groupInfo.getName());
                    newCreateGroup.setRemark(groupInfo.getIntro());
                    newCreateGroup.setVisibility(2);
                    UserInfo userInfo = UserManager.loadUserInfo();
                    if (userInfo == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserUtils.getUserInfo()!!");
                    newCreateGroup.setMaster(userInfo.getId());
                    newCreateGroup.setMembers(GroupsActivity.this.collectMemberIds(groupInfo.getMember()));
                    GroupsActivity groupsActivity = GroupsActivity.this;
                    // The call is kept in pendingCall so onDestroy can cancel it, and a newer
                    // submission replaces the field.
                    Call call = GroupsActivity.this.getGroupApi().createGroupWithId(newCreateGroup);
                    groupsActivity.pendingCall = call;
                    Call currentCall = GroupsActivity.this.pendingCall;
                    if (currentCall != null) {
                        currentCall.enqueue(new ServerResponseCallback<Integer>() {
                            @Override
                            public void handleResult(boolean isSucceed,  ServerResponse<Integer> r) {
                                Intrinsics.checkParameterIsNotNull(r, "response");
                                // On failure nothing is shown here; on success a toast appears and
                                // GroupsChangedEvent is posted for other listeners.
                                if (isSucceed) {
                                    ToastUtils.showSuccess(GroupsActivity.this.getString(R.string.create_success));
                                    EventBus.getDefault().post(new GroupsChangedEvent());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the id list with the current user first, then every member whose user id is non-zero:
     * current user 3 and members 5, 0, 9 give [3, 5, 9]. Duplicates are not removed, so a member
     * who is also the current user appears twice.
     */
    private final List<Integer> collectMemberIds( List<? extends Member> member) {
        List ids = new ArrayList();
        UserInfo userInfo = UserManager.loadUserInfo();
        if (userInfo == null) {
            // Throws if no user is stored, even when member is null.
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserUtils.getUserInfo()!!");
        ids.add(Integer.valueOf(userInfo.getId()));
        // A null member list returns just the creator id added above.
        if (member == null) {
            return (List) ids;
        }
        for (Object element : member) {
            if (((Member) element).getUserId() != 0) {
                ids.add(Integer.valueOf(((Member) element).getUserId()));
            }
        }
        return (List) ids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copied to a local so the null check and the cancel act on the same call.
        Call<ServerResponse<Integer>> call = this.pendingCall;
        if (call != null) {
            call.cancel();
        }
    }

    private final GroupApi getGroupApi() {
        Lazy lazy = this.groupApiLazy;
        KProperty kProperty = $$delegatedProperties[0];
        return (GroupApi) lazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Uses the same extra keys that init reads back.
         */
        public final void start( Context context, int courseDetailId, int type) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, GroupsActivity.class);
            intent.putExtra("course_detail_id", courseDetailId);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
