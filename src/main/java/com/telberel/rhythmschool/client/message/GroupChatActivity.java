/*
 * Runs a group chat screen for one group id taken from the intent. onCreate binds the toolbar,
 * registers for events, then init checks the id and setupView attaches the group message fragment.
 * setupView also polls the fragment's connection state into the toolbar subtitle and adds
 * callbacks for opening images and resolving user profiles. The options menu fetches the group and
 * opens its member list, and any StatusEvent closes the screen. onDestroy cancels pending requests
 * and unregisters from the event bus, matching the register call in onCreate.
 */
package com.telberel.rhythmschool.client.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.torvinor.bauhinia.gallery.GalleryImage;
import com.orhanobut.logger.Logger;
import com.telberel.imkitwrapper.fragment.GroupMessageFragment;
import com.telberel.imkitwrapper.fragment.MessageFragment;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.client.mine.group.GroupMembersActivity;
import com.telberel.rhythmschool.event.StatusEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.GroupApi;
import com.telberel.server_api.service.UserApi;
import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatActivity extends BaseActivity {

    private long groupId;
    private String groupName;
    private Fragment chatFragment;
    private Call<ServerResponse<UserInfo>> userInfoCall;
    private Call<ServerResponse<Group>> groupCall;
    private Group group;
    /**
     * Both services are obtained once per activity instance, when its fields initialize, and are
     * reused for every request.
     */
    private UserApi userApi = ApiUtils.getService(UserApi.class);
    private GroupApi groupApi = ApiUtils.getService(GroupApi.class);


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    public static void start(Context context, long groupId, String groupName){
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        setSupportActionBar(toolbar);
        // Registration happens before init, so the screen still listens for StatusEvent even when
        // init returns early, and the unregister call in onDestroy stays matched.
        EventBus.getDefault().register(this);

        init();
    }

    private void init() {
        Intent intent = getIntent();
        groupId = intent.getLongExtra("group_id", 0);
        groupName = intent.getStringExtra("group_name");

        // A missing or zero id stops here, leaving the screen with no chat fragment, no subtitle
        // polling and no profile callbacks.
        if (groupId == 0){
            Logger.d("group id is 0");
            return;
        }

        setupView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_group_members){
            loadGroupMembers();
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadGroupMembers() {
        // Each tap cancels the previous request and issues a fresh one, which onDestroy cancels.
        if (groupCall != null) {
            groupCall.cancel();
        }
        groupCall = groupApi.getGroupById(groupId);
        groupCall.enqueue(new ServerResponseCallback<Group>() {
            @Override
            public void handleResult(boolean isOk, ServerResponse<Group> r) {
                // When the callback reports failure nothing happens here; on success, a null body
                // shows a toast instead of opening the member list.
                if (isOk){
                    group = r.getBody();
                    if (group != null) {
                        GroupMembersActivity.start(GroupChatActivity.this, group);
                    } else {
                        ToastUtils.info("未获取到群组信息");
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existAndDelGroupEvent(StatusEvent data){
        ActivityStack.finishActivity(this);
    }

    private void setupView() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(groupName);

        // A fragment already held under this tag is reused; otherwise a new one is built for the
        // current user id and this group.
        chatFragment = getSupportFragmentManager().findFragmentByTag("group_chat");

        if (chatFragment == null) {
            chatFragment = GroupMessageFragment.newInstance(UserManager.getUserId(), groupId);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, chatFragment, "group_chat").commit();

        // refresh the connection state shown in the toolbar every 3 seconds
        Disposable disposable = io.reactivex.Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // When the fragment reports a connection, the subtitle shows the group id
                        // as the invite code, so id 1024 gives "邀请码：1024"; otherwise it shows the
                        // connecting text.
                        if (((GroupMessageFragment)chatFragment).refreshConnectState()){
                            toolbar.setSubtitle("邀请码：" + groupId);
                        }else {
                            toolbar.setSubtitle("正在连接...");
                        }
                    }
                });

        // The subscription is passed to the base activity's addDisposable and not kept here, so
        // this class holds no reference of its own for stopping the polling.
        addDisposable(disposable);


        ((GroupMessageFragment)chatFragment).setImgPickerClickListener(new MessageFragment.ImgPickerClickListener() {
            @Override
            public void onClick(ArrayList<GalleryImage> images, int position) {
                GalleryActivity.start(GroupChatActivity.this, images, position);
            }
        });

        ((GroupMessageFragment)chatFragment).setUserInfoCallback(new MessageFragment.UserInfoCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void callback(final long uid, final MessageFragment.GetUserCallback cb) {
                // A uid of 0 is answered from the locally stored current user without a network
                // request; any other uid is looked up on the server.
                if (uid != 0){
                    // This field keeps only the latest request, so when lookups overlap,
                    // onDestroy does not cancel the earlier calls.
                    userInfoCall = userApi.getUserDetail(uid);
                    userInfoCall.enqueue(new ServerResponseCallback<UserInfo>() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void handleResult(boolean isSucceed, ServerResponse<UserInfo> r) {
                            // A failed lookup never calls cb, so the fragment receives no user for
                            // that uid.
                            if (isSucceed){
                                MessageFragment.User user = new MessageFragment.User();
                                user.uid = uid;
                                // The identifier starts as the decimal uid, so 42 becomes "42",
                                // and is replaced by the profile name when a body arrives.
                                user.identifier = String.format("%d", uid);
                                if (r.getBody() != null) {
                                    UserInfo userInfo = r.getBody();
                                    user.name = userInfo.getName();
                                    user.identifier = userInfo.getName();
                                    // The avatar URL is the download prefix plus the picture id,
                                    // or the bare prefix when the id is empty.
                                    user.avatarURL = ResourceUrls.getDownloadUrlPrefix() +
                                            (TextUtils.isEmpty(userInfo.getPictureId()) ? "" : userInfo.getPictureId());
                                } else {
                                    // Without a body, the name falls back to the uid string and
                                    // the avatar is empty.
                                    user.name = String.format("%d", uid);
                                    user.avatarURL = "";
                                }

                                Logger.d("callback user == " + user.toString());
                                // The callback is skipped once the activity is finishing, because
                                // the reply can arrive while the screen is closing.
                                if (!isFinishing())
                                    cb.onUser(user);
                            }
                        }
                    });
                }else {
                    MessageFragment.User user = new MessageFragment.User();
                    user.uid = uid;
                    user.identifier = String.format("%d", uid);

                    UserInfo userInfo = UserManager.loadUserInfo();
                    // With no stored user, only uid and the identifier "0" are set, and name and
                    // avatarURL keep whatever defaults User has.
                    if (userInfo != null){
                        user.name = userInfo.getName() == null ? "" : userInfo.getName();
                        user.avatarURL = ResourceUrls.getDownloadUrlPrefix() +
                                (TextUtils.isEmpty(userInfo.getPictureId()) ? "" : userInfo.getPictureId());
                    }
                    if (!isFinishing())
                        cb.onUser(user);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either call can still be null if its request was never made.
        if (groupCall!=null)
            groupCall.cancel();
        if (userInfoCall!=null)
            userInfoCall.cancel();

        EventBus.getDefault().unregister(this);
    }
}
