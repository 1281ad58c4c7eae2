package com.telberel.rhythmschool.client.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.mine.account.JobNumberLoginActivity;
import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.utils.AccountStore;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.SignInHelper;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.SystemApi;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.RemoteHost;
import com.telberel.server_api.domain.UserInfo;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Waits 3000 ms, then refreshes the account host from the server list and either renews the token
 * and opens MainActivity or sends the user to login.
 */
public class SplashActivity extends BaseActivity {

    private static final SystemApi systemApi = ApiUtils.getService(SystemApi.class);

    private retrofit2.Call<ServerResponse<String>> tokenCall;
    private retrofit2.Call<ServerResponse<List<RemoteHost>>> hostsCall;
    private Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mainHandler = AppUtils.getHandler();
        // The host lookup starts after a fixed 3000 ms delay; onDestroy removes the pending
        // runnable if the screen closes first.
        mainHandler.postDelayed(hostLoader, 3000);
        SignInHelper.syncServerTime();
    }

    private Runnable hostLoader = new Runnable() {
        @Override
        public void run() {
            fetchRemoteHosts();
        }
    };

    private void navigateAfterSplash() {
        if (UserManager.logoutIfNotLoggedIn(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        ActivityStack.finishActivity(this);
    }

    private void fetchRemoteHosts() {
        hostsCall = systemApi.getRemoteHosts();
        hostsCall.enqueue(new ServerResponseCallback<List<RemoteHost>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<List<RemoteHost>> response) {
                if (success) {
                    List<RemoteHost> remoteHosts = response.getBody();
                    AccountInfo account = AccountStore.getAccount();
                    if (account != null) {
                        for (RemoteHost info : remoteHosts) {
                            // An account matches only when both name and id are equal; on a match
                            // the new host is stored and set as the global Retrofit domain.
                            if (account.getName().equals(info.getName()) && account.getId().equals(info.getId())) {
                                account.setHost(info.getHost());
                                RetrofitUrlManager.getInstance().setGlobalDomain(info.getHost());
                                AccountStore.saveAccount(account);
                            }
                        }
                    }
                }

                // Runs whether or not the host list call succeeded, so a stored host is still used
                // when the server list cannot be fetched.
                checkSavedHost();
            }

            @Override
            public void onFailure(retrofit2.Call<ServerResponse<List<RemoteHost>>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                super.onFailure(call, throwable);
                checkSavedHost();
            }
        });
    }

    private void checkSavedHost() {
        AccountInfo account = AccountStore.getAccount();
        if (account != null && !TextUtils.isEmpty(account.getHost())) {
            String savedHost = account.getHost();
            RetrofitUrlManager.getInstance().setGlobalDomain(savedHost);
            if (UserManager.isTokenExpiringSoon()) {
                refresh();
            } else {
                navigateAfterSplash();
            }
        } else { // 没有账号时清除登录信息并进入登录页
            // No stored account, or one without a host: token, user info and cached users are
            // cleared before the login screen opens.
            UserManager.saveAccessToken("");
            UserManager.saveUserInfo(null);
            UserInfoDao.clearUsers();
            startActivity(new Intent(this, JobNumberLoginActivity.class));
            finish();
        }
    }

    private void refresh() {
        UserInfo userInfo = UserManager.loadUserInfo();
        // Without a user or a non-empty token, no refresh is made and the user is logged out.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            refreshToken();
        } else {
            navigateAfterSplash();
        }
    }

    private void refreshToken() {
        tokenCall = systemApi.refreshToken();
        tokenCall.enqueue(new ServerResponseCallback<String>() {
            @Override
            public void handleResult(boolean success, ServerResponse<String> response) {
                if (success) {
                    Logger.d("new token received");
                    // The current time is stored as the new expiry reference alongside the new
                    // token.
                    AppPreferences2.setExpiresTime(System.currentTimeMillis());

                    UserManager.saveAccessToken(response.getBody());
                    navigateAfterSplash();
                } else {
                    ToastUtils.info("自动登录失败，请重新登录");
                    UserManager.saveUserInfo(null);
                    UserInfoDao.clearUsers();

                    Intent intent = new Intent(SplashActivity.this, JobNumberLoginActivity.class);
                    startActivity(intent);
                    finish();

                }
            }

            @Override
            public void onFailure(retrofit2.Call<ServerResponse<String>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                super.onFailure(call, throwable);
                ToastUtils.info("自动登录失败，请重新登录");
                UserManager.saveUserInfo(null);
                UserInfoDao.clearUsers();

                Intent intent = new Intent(SplashActivity.this, JobNumberLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed host lookup so it cannot run after the activity is gone.
        mainHandler.removeCallbacks(hostLoader);

        if (mainHandler != null) {
            mainHandler = null;
        }

        // Cancels calls still in flight so their callbacks do not open screens after destroy.
        if (tokenCall != null) {
            tokenCall.cancel();
        }

        if (hostsCall != null) {
            hostsCall.cancel();
        }

        super.onDestroy();
    }
}
