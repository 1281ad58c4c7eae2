/*
 * Opens a one-to-one chat with a receiver passed in the launching intent, hosting a ChatFragment
 * in the content frame. startChat packs the receiver id and name into extras. onCreate inflates
 * the layout, installs the toolbar and calls init, which checks both extras before setupView
 * attaches the fragment. setupView then wires three things onto the fragment: a three-second poll
 * that mirrors its connection state in the toolbar subtitle, an image-picker click that opens
 * GalleryActivity, and a user lookup that answers the fragment's profile requests from the server
 * or from the locally stored profile.
 */
package com.telberel.rhythmschool.client.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import butterknife.BindView;

import com.torvinor.bauhinia.gallery.GalleryImage;
import com.orhanobut.logger.Logger;
import com.telberel.imkitwrapper.fragment.ChatFragment;
import com.telberel.imkitwrapper.fragment.MessageFragment;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.UserApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds the most recent profile request only; each lookup in the user-info callback overwrites
     * it.
     */
    private retrofit2.Call<ServerResponse<UserInfo>> userInfoCall;
    private long receiverId;
    private String receiverName;
    private Fragment fragment;
    private UserApi userApi = ApiUtils.getService(UserApi.class);

    /**
     * These extra keys must match the ones init reads back. The id is read as a long with a
     * default of 0, so a missing id is rejected there.
     */
    public static void startChat(Context context, long id, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("receiver_id", id);
        intent.putExtra("receiver_name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The toolbar must become the support action bar before init runs, because setupView
        // titles it through getSupportActionBar.
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        receiverId = intent.getLongExtra("receiver_id", 0);
        receiverName = intent.getStringExtra("receiver_name");
        // A zero id or an empty name stops setup after a toast, so no chat fragment is attached
        // and neither the polling nor the fragment callbacks are installed.
        if (receiverId == 0) {
            Logger.d("receiver id is 0");
            ToastUtils.info("聊天数据异常");
            return;
        }
        if (TextUtils.isEmpty(receiverName)) {
            Logger.d("receiver name is null");
            ToastUtils.info("聊天数据异常");
            return;
        }

        setupView();

    }

    private void setupView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(receiverName);
        }
        // Looking up by tag first reuses a fragment the manager restored after recreation instead
        // of adding a second one; replace uses the same tag so the next lookup finds it.
        fragment = getSupportFragmentManager().findFragmentByTag("chat_flag");
        if (fragment == null) {
            fragment = ChatFragment.newInstance(UserManager.getUserId(), receiverId);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "chat_flag").commit();

        // poll the connection state every 3 seconds and show it in the toolbar subtitle
        addDisposable(Observable.interval(3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The cast assumes the tagged fragment is a ChatFragment. observeOn
                        // delivers each tick on the main thread, so the toolbar can be changed
                        // here. The first tick comes three seconds after subscribing, so the
                        // subtitle is untouched until then.
                        if (((ChatFragment) fragment).refreshConnectState()) {
                            toolbar.setSubtitle("");
                        } else {
                            toolbar.setSubtitle("正在连接...");
                        }
                    }
                })
        );

        ((ChatFragment) fragment).setImgPickerClickListener(new MessageFragment.ImgPickerClickListener() {
            @Override
            public void onClick(ArrayList<GalleryImage> galleryImages, int position) {
                // Passes the fragment's image list and tapped index through unchanged;
                // GalleryActivity reads them back from its intent extras.
                GalleryActivity.start(ChatActivity.this, galleryImages, position);
            }
        });

        ((ChatFragment) fragment).setUserInfoCallback(new MessageFragment.UserInfoCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void callback(final long userId, final MessageFragment.GetUserCallback callback) {
                // Nonzero ids are fetched from the server. Id 0 is answered at once from the
                // locally stored profile, with identifier "0".
                if (userId != 0) {
                    userInfoCall = userApi.getUserDetail(userId);
                    userInfoCall.enqueue(new ServerResponseCallback<UserInfo>() {
                        @Override
                        public void handleResult(boolean success, ServerResponse<UserInfo> result) {
                            // A failed request returns without calling the fragment's callback, so
                            // that user stays unresolved.
                            if (!success) {
                                return;
                            }
                            MessageFragment.User user = new MessageFragment.User();
                            user.uid = userId;
                            Logger.d("im user name === " + user.name);
                            // With a body, identifier and name both take the server name, and the
                            // avatar is the download prefix plus the picture id, or the bare
                            // prefix when none is set. Without a body, the name falls back to the
                            // id in decimal (1024 becomes "1024"), the avatar is empty and the
                            // identifier is left unset.
                            if (result.getBody() != null) {
                                UserInfo info = result.getBody();
                                user.identifier = info.getName();
                                user.name = info.getName();
                                user.avatarURL = ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(info.getPictureId()) ? "" : info.getPictureId());
                            } else {
                                user.name = String.format("%d", userId);
                                user.avatarURL = "";
                            }
                            // The response can arrive after the screen has started finishing;
                            // skipping the callback then keeps results away from a fragment that
                            // is being torn down.
                            if (!isFinishing()) {
                                callback.onUser(user);
                            }
                        }
                    });
                } else {
                    MessageFragment.User user = new MessageFragment.User();
                    user.uid = userId;
                    user.identifier = String.format("%d", userId);

                    // If no profile is stored, name and avatar stay unset and only uid and
                    // identifier are delivered.
                    UserInfo info = UserManager.loadUserInfo();
                    if (info != null) {
                        user.name = info.getName() == null ? "" : info.getName();
                        user.avatarURL = ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(info.getPictureId()) ? "" : info.getPictureId());
                    }
                    if (!isFinishing()) {
                        callback.onUser(user);
                    }
                }

            }
        });
    }
}
