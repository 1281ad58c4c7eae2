/*
 * Settings screen with a cache-clear row and a logout action, both handled by onClick switching on
 * the view id. Logout first asks for confirmation in a dialog, then sends a logout request. On
 * success it wipes the stored user, token and local user records, and restarts at the job-number
 * login screen. A 401 failure shows a token error instead. A pending logout call is cancelled in
 * onDestroy.
 */
package com.telberel.rhythmschool.client.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.mine.account.JobNumberLoginActivity;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.UserApi;

import retrofit2.Call;

public class SystemSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    /**
     * Static, so one service instance is shared by every instance of this activity.
     */
    private static final UserApi userApi = ApiUtils.getService(UserApi.class);
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call<ServerResponse<Void>> logoutCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_setting);

        setSupportActionBar(toolbar);
    }

    /**
     * The binding calls this method for the clear-cache row and the exit text; any other id falls
     * through the switch and does nothing.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                clearCache();
                break;
            case R.id.tv_exit:
                logout();
                break;
        }
    }

    private void clearCache() {
        // llClearCache is null after unbind, and the check avoids posting to it then. The toast
        // runs on the UI thread after 2000 ms.
        if (llClearCache != null) {
            llClearCache.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSuccess("清理成功");
                }
            }, 2000);
        }
    }

    private void logout() {
        AlertDialog dialog = new AlertDialog
                .Builder(this)
                .setTitle("提示")
                .setMessage("您确认要退出当前账号吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performLogout();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // getButton is called after show(), because the dialog's buttons are only available once
        // it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.warring_red));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void performLogout() {
        logoutCall = userApi.logout();
        logoutCall.enqueue(new ServerResponseCallback<Void>(this, "正在退出...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    // Stored user, token and database records are cleared before the login screen
                    // starts, so it opens with no saved session.
                    UserManager.saveUserInfo(null);
                    UserManager.saveAccessToken(null);
                    UserInfoDao.clearUsers();
                    Intent intent = new Intent(SystemSettingActivity.this, JobNumberLoginActivity.class);
                    startActivity(intent);
                    // finishAll closes the tracked activities, and this one is then finished
                    // explicitly as well.
                    ActivityStack.finishAll();
                    ActivityStack.finishActivity(SystemSettingActivity.this);
                } else {
                    // A failure with no header, or with any code other than 401, shows nothing
                    // here.
                    if (response.getHeader() != null) {
                        if (401 == response.getHeader().getCode()) {
                            ToastUtils.errorMessage("退出失败，无效Token");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a logout request still pending when the screen is destroyed.
        if (logoutCall != null) {
            logoutCall.cancel();
        }
        super.onDestroy();
    }
}
