/*
 * Opens a customer-service chat between the current user and a seller of a store, hosting a
 * CustomerChatFragment. start puts the three ids into extras. onCreate installs the toolbar, and
 * init reads the ids, each defaulting to 0 with no check. setupView then attaches the fragment,
 * gives it a user lookup that reports only names, and starts polling its connection state into the
 * toolbar subtitle.
 */
package com.telberel.rhythmschool.client.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.telberel.imkitwrapper.fragment.CustomerChatFragment;
import com.telberel.imkitwrapper.fragment.MessageFragment;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.UserApi;

import java.util.concurrent.TimeUnit;

public class CustomerMessageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private long currentUID;
    private long storeID;
    private long sellerID;
    private CustomerChatFragment chatFragment;
    private final UserApi userApi = ApiUtils.getService(UserApi.class);

    public static void start(Context context, long currentUID, long storeID, long sellerID) {
        Intent intent = new Intent(context, CustomerMessageActivity.class);
        intent.putExtra("u_id", currentUID);
        intent.putExtra("store_id", storeID);
        intent.putExtra("seller_id", sellerID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_message);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        currentUID = intent.getLongExtra("u_id", 0);
        storeID = intent.getLongExtra("store_id", 0);
        sellerID = intent.getLongExtra("seller_id", 0);
        setupView();
    }

    private void setupView() {
        // A fragment restored under this tag is reused, so recreation does not add a second chat;
        // replace keeps the tag for the next lookup.
        chatFragment = (CustomerChatFragment) getSupportFragmentManager().findFragmentByTag("customer_message_flag");
        if (chatFragment == null) {
            chatFragment = CustomerChatFragment.newInstance(currentUID, storeID, sellerID);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, chatFragment, "customer_message_flag").commit();
        // the senders are named from their user details, as in the other chats
        chatFragment.setUserInfoCallback(new MessageFragment.UserInfoCallback() {
            @Override
            public void callback(final long uid, final MessageFragment.GetUserCallback callback) {
                // The request is not kept in a field; the isFinishing check below is what stops a
                // late answer from reaching the fragment.
                userApi.getUserDetail(uid).enqueue(new ServerResponseCallback<UserInfo>() {
                    @Override
                    public void handleResult(boolean success, ServerResponse<UserInfo> result) {
                        // There is no fallback here. A failure, an empty body or a finishing
                        // screen means the callback is never invoked, and a delivered user carries
                        // only uid and name, with no identifier or avatar.
                        if (success && result.getBody() != null && !isFinishing()) {
                            MessageFragment.User user = new MessageFragment.User();
                            user.uid = uid;
                            user.name = result.getBody().getName();
                            callback.onUser(user);
                        }
                    }
                });
            }
        });
        // poll the connection state every 3 seconds and show it in the toolbar subtitle
        addDisposable(Observable.interval(3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.d("refresh connect state");
                        // observeOn delivers each tick on the main thread, so the toolbar can be
                        // changed here. The first tick comes three seconds after subscribing.
                        if (chatFragment.refreshConnectState()) {
                            toolbar.setSubtitle("");
                        } else {
                            toolbar.setSubtitle("正在连接...");
                        }
                    }
                }));
    }
}
