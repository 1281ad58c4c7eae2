/*
 * Shows the logged-in user's profile summary and the app version, sends taps on its rows to other
 * screens, and runs the logout flow. The shown data comes from the user stored by UserManager.
 * refreshUserInfo fills the views when the host activity is created, and again whenever a
 * UserInfoChangedEvent arrives on the main thread; PersonalInfoActivity posts that event after an
 * edit. Logout asks for confirmation, posts an AppStateEvent and calls the server. Depending on
 * the outcome, it clears stored credentials, stops services, closes all tracked activities and
 * opens the job-number login screen. The fragment is registered with EventBus from onCreate to
 * onDestroy, and onDestroy also cancels a pending logout call.
 */
package com.telberel.rhythmschool.client.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.client.home.statistics.AttendanceStatisticsActivity;
import com.telberel.rhythmschool.client.main.ToolbarProvider;
import com.telberel.rhythmschool.client.mine.account.JobNumberLoginActivity;
import com.telberel.rhythmschool.client.mine.group.GroupActivity;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.event.AppStateEvent;
import com.telberel.rhythmschool.event.UserInfoChangedEvent;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.UserApi;
import com.telberel.server_api.domain.UserInfo;
import com.othershe.library.NiceImageView;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MineFragment extends BaseFragment implements ToolbarProvider {

    @BindView(R.id.iv_user_avatar)
    NiceImageView ivUserAvatar;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_user_job_number)
    TextView tvUserJobNumber;

    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Cached copy of the stored user, reloaded by refreshUserInfo and setUserVisibleHint; it is
     * null when nothing is stored.
     */
    private UserInfo currentUser;
    /**
     * Static, so all instances of this fragment share one UserApi service.
     */
    private static final UserApi userApi = ApiUtils.getService(UserApi.class);
    /**
     * Kept so onDestroy can cancel an in-flight logout request; it stays null until the first
     * logout.
     */
    private Call<ServerResponse<Void>> logoutCall;

    /**
     * The AppStateEvent is posted before the request is sent, so it fires whatever the server
     * later answers; the callback decides how much local state to clear.
     */
    private void doLogout() {
        EventBus.getDefault().post(new AppStateEvent(false, 3));
        logoutCall = userApi.logout();
        logoutCall.enqueue(new ServerResponseCallback<Void>(getActivity(), "正在退出...") {

            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                // The IM service is stopped on every server answer, success or error.
                ImKitWrapper.stopImService();
                // On a server error other than 401, or when the header is missing, only the IM
                // service is stopped; the stored user and token stay, and the screen does not
                // change.
                if (success) {
                    // The user info, access token and user table are all cleared before the login
                    // screen starts, so it opens with no stored session.
                    UserManager.saveUserInfo(null);
                    UserManager.saveAccessToken(null);
                    UserInfoDao.clearUsers();
                    // getActivity returns null if the fragment was detached while the request ran;
                    // the push alias reset and the service stop are then skipped.
                    if (getActivity() != null) {
                        JPushInterface.setAlias(getActivity(), "", null);
                        UserManager.stopServices(getActivity());
                    }
                    ActivityStack.finishAll();
                    Intent intent = new Intent(getActivity(), JobNumberLoginActivity.class);
                    startActivity(intent);
                } else {
                    // 401: the session is no longer valid, so the local login state is cleared as well
                    if (response.getHeader() != null && 401 == response.getHeader().getCode()) {
                        UserManager.saveUserInfo(null);
                        UserManager.saveAccessToken(null);
                        UserInfoDao.clearUsers();
                        if (getActivity() != null) {
                            JPushInterface.setAlias(getActivity(), "", null);
                            UserManager.stopServices(getActivity());
                        }
                        ActivityStack.finishAll();
                        Intent intent = new Intent(getActivity(), JobNumberLoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Void>> call, Throwable throwable) {
                // On a transport failure the base callback's handling runs first, and then the
                // local session is cleared anyway, so a network error still logs the user out on
                // the device.
                super.onFailure(call, throwable);
                ImKitWrapper.stopImService();
                UserManager.saveUserInfo(null);
                UserManager.saveAccessToken(null);
                UserInfoDao.clearUsers();
                if (getActivity() != null) {
                    JPushInterface.setAlias(getActivity(), "", null);
                    UserManager.stopServices(getActivity());
                }
                ActivityStack.finishAll();
                // The login screen opens only while the fragment is still attached; otherwise the
                // state is cleared but no new screen starts.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), JobNumberLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the views once, after the host activity exists; later refreshes come through
        // UserInfoChangedEvent.
        refreshUserInfo();
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        // With no stored user, the name, job number and avatar keep their layout defaults, and
        // only the version line is set.
        currentUser = UserManager.loadUserInfo();
        if (currentUser != null) {
            tvUserName.setText(currentUser.getName());
            // The job number goes through the work_no string resource rather than being shown raw.
            tvUserJobNumber.setText(getString(R.string.work_no, currentUser.getWorkNo()));
            // The avatar URL is the download prefix plus the picture id; an empty or null id gives
            // just the prefix. For example, prefix P and id "57" give P + "57".
            getImageLoader().load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(currentUser.getPictureId()) ? "" : currentUser.getPictureId()))).into(ivUserAvatar);
        }
        tvCurrentVersion.setText("当前版本: V" + AppUtils.getVersionName());
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Only the cached field is refreshed here. The views keep their old text until an
            // UserInfoChangedEvent event arrives or the activity is created again.
            currentUser = UserManager.loadUserInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * No ids are listed here; MineFragment_ViewBinding attaches a listener to each row and the
     * exit button, and each listener calls this method, which switches on the view id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personal_info:
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.ll_group_list:
                startActivity(new Intent(getActivity(), GroupActivity.class));
                break;
            case R.id.ll_feedback:
                FeedbackActivity.start(getActivity());
                break;
            case R.id.ll_helper:
                AppHelperActivity.start(getActivity());
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ll_check_update:
                // Hands the update check to Bugly's Beta module.
                Beta.checkUpgrade();
                break;
            case R.id.ll_statistics:
                AttendanceStatisticsActivity.start(getActivity());
                break;
            case R.id.ll_system_setting:
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                break;
            // The exit button always goes through the confirmation dialog, never straight to
            // doLogout.
            case R.id.btn_exit_app: // 点击退出
                logout();
                break;
        }
    }

    /**
     * Only the positive button of this dialog leads to doLogout; the negative button just
     * dismisses it.
     */
    private void logout() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您确认要退出当前账号吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doLogout();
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
        // The colours are set after show(), because AlertDialog.getButton returns the buttons only
        // once the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.warring_red));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so UserInfoChangedEvent is received even
        // while the fragment is not visible.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because refreshUserInfo writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UserInfoChangedEvent event) {
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (logoutCall != null) {
            // Cancelling keeps the logout callback from acting on a destroyed fragment.
            logoutCall.cancel();
        }
        super.onDestroy();
    }
}
