/*
 * A login screen where the user picks a school and then signs in with a job number and password.
 * restoreSavedState refills the last chosen school, the global server domain and the last
 * credentials from storage. Choosing a school from the fetched host list updates the label, its
 * tag, the register link, the server domain and the stored account. The school id kept in the
 * label's tag serves both as the "school chosen" check and as the universityId sent with the
 * login. On success the user is sent on to mobile binding or, after further checks, to the main
 * screen.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.main.MainActivity;
import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.event.CourseHolder;
import com.telberel.rhythmschool.keyboard.KeyboardHeightWatcher;
import com.telberel.rhythmschool.utils.AccountStore;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.JPushAliasManager;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.RemoteHost;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.SystemApi;
import com.telberel.server_api.service.UserApi;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class JobNumberLoginActivity extends BaseActivity {
    /**
     * Static and shared, created once when the class loads. The login call, by contrast, fetches
     * its UserApi on each attempt.
     */
    private static final SystemApi systemApi = ApiUtils.getService(SystemApi.class);

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_choose_school_name)
    TextView tvChooseSchoolName;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;

    /**
     * Both calls are kept so that onDestroy can cancel whichever is still in flight.
     */
    private Call<ServerResponse<UserInfo>> loginCall;
    private Call<ServerResponse<List<RemoteHost>>> hostCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_job_number_login);

        init();
    }

    private void init() {
        restoreSavedState();
        setKeyboardListener();
    }

    private void restoreSavedState() {
        AccountInfo accountInfo = AccountStore.getAccount();
        if (accountInfo != null) {
            tvChooseSchoolName.setText(accountInfo.getName());
            // The tag holds the school id. login refuses to run while the tag is null, so
            // restoring it here lets a returning user log in without picking a school again.
            tvChooseSchoolName.setTag(accountInfo.getId());
            setRegisterVisible(accountInfo.isAllowregister());

            // Set remote server url
            RetrofitUrlManager.getInstance().setGlobalDomain(accountInfo.getHost());
        }

        // Credentials are written only after a successful login, so these prefills are the last
        // values the server accepted.
        String lastJobNumber = AppPreferences2.getLastJobNumber();
        if (!TextUtils.isEmpty(lastJobNumber)) {
            etName.setText(lastJobNumber);
        }

        String lastPassword = AppPreferences2.getLastPassword();
        if (!TextUtils.isEmpty(lastPassword)) {
            etPassword.setText(lastPassword);
        }
    }

    @OnClick({R.id.tv_forget_password, R.id.ll_choose_school, R.id.btn_login, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                openVerifyPhone(4);
                break;
            case R.id.tv_register:
                openVerifyPhone(3);
                break;
            case R.id.ll_choose_school:
                fetchSchools();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Forgot-password and register open the same verification screen and differ only in the
     * verify_type extra: 4 for forgot-password, 3 for register.
     */
    private void openVerifyPhone(int verifyType) {
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        intent.putExtra("verify_type", verifyType);
        startActivity(intent);
    }

    private void setKeyboardListener() {
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // When the keyboard shows, the title rises 200dp and the form 150dp, both over 700
                // ms. Translations are relative to the layout position.
                ViewCompat.animate(tvLoginTitle)
                        .translationY(AppUtils.dp2px(-200)).setDuration(700).start();
                ViewCompat.animate(llFrom)
                        .translationY(AppUtils.dp2px(-150)).setDuration(700).start();
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Both views animate back to a 1-pixel offset, next to their layout position.
                ViewCompat.animate(tvLoginTitle)
                        .translationY(1f).setDuration(700).start();
                ViewCompat.animate(llFrom)
                        .translationY(1f).setDuration(700).start();
            }
        });
    }

    private void fetchSchools() {
        hostCall = systemApi.getRemoteHosts();
        hostCall.enqueue(new ServerResponseCallback<List<RemoteHost>>(this, "正在获取学校数据...") {
            @Override
            public void handleResult(boolean success, ServerResponse<List<RemoteHost>> result) {
                if (success) {
                    // Skips the list building when the screen is already closing. The picker
                    // itself is guarded again below.
                    if (isFinishing()) {
                        return;
                    }
                    List<RemoteHost> remoteHosts = result.getBody();
                    List<AccountInfo> accountInfos = new ArrayList<>();
                    // Converts each RemoteHost into an AccountInfo, copying its host, name, id and
                    // register flag, so the picker and AccountStore work with one type.
                    for (RemoteHost remoteHost : remoteHosts) {
                        AccountInfo info = new AccountInfo();
                        info.setHost(remoteHost.getHost());
                        info.setName(remoteHost.getName());
                        info.setId(remoteHost.getId());
                        info.setAllowregister(remoteHost.isAllowregister());

                        accountInfos.add(info);
                    }

                    if (!isFinishing()) {
                        showSchoolPicker(accountInfos);
                    }
                } else {
                    ToastUtils.warning("获取学校域名列表失败");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<List<RemoteHost>>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // After the base class handles the failure, the picker gets an empty list. Since
                // showSchoolPicker only builds a picker for a non-empty list, nothing opens.
                List<AccountInfo> items = new ArrayList<>();
                if (!isFinishing()) {
                    showSchoolPicker(items);
                }
            }
        });
    }

    private void showSchoolPicker(final List<AccountInfo> accounts) {
        // Hides the soft keyboard before the picker would appear, even when the list is empty and
        // no picker opens.
        AppUtils.hideKeyboard(getWindow());

        if (accounts.size() > 0) {
            OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    // The picker is single-level, so options1 is the index of the chosen item in
                    // accounts.
                    AccountInfo info = accounts.get(options1);

                    tvChooseSchoolName.setText(info.getName());
                    tvChooseSchoolName.setTag(info.getId());

                    setRegisterVisible(info.isAllowregister());

                    // Set remote server url
                    RetrofitUrlManager.getInstance().setGlobalDomain(info.getHost());

                    // Save new account info
                    AccountStore.saveAccount(info);
                }
            }).setTitleText("请选择学校")
                    .build();
            pickerView.setPicker(accounts);
            pickerView.show();
        }
    }

    private void setRegisterVisible(boolean visible) {
        // INVISIBLE, not GONE, keeps the link's space in the layout, so the surrounding views do
        // not move.
        tvRegister.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void login() {
        // A null tag means no school has been chosen or restored yet.
        if (tvChooseSchoolName.getTag() == null) {
            ToastUtils.info("请先选择要登录的学校");
            return;
        }

        if (TextViewUtils.checkNotEmpty(etName, "请输入用户名") && TextViewUtils.checkNotEmpty(etPassword, "请输入登录密码")) {
            final String account = etName.getText().toString().trim();
            final String password = etPassword.getText().toString().trim();

            HashMap<String, String> params = new HashMap<>();
            params.put("loginStr", account);
            params.put("password", password);
            // The tag was set from AccountInfo.getId(), and String.valueOf turns it into the text
            // form the request map needs.
            params.put("universityId", String.valueOf(tvChooseSchoolName.getTag()));

            // The button text changes before the request. It is restored in handleResult whether
            // or not the result succeeded, and in onFailure. The null checks cover callbacks that
            // arrive after the views were unbound.
            btnLogin.setText("登录中...");
            loginCall = ApiUtils.getService(UserApi.class).loginUser(params);
            loginCall.enqueue(new ServerResponseCallback<UserInfo>(this, "登录中...") {
                @Override
                public void handleResult(boolean success, ServerResponse<UserInfo> result) {
                    if (success) {
                        // Stores the moment of login in milliseconds since the epoch.
                        AppPreferences2.setExpiresTime(System.currentTimeMillis());
                        UserInfo userInfo = result.getBody();
                        AppPreferences2.setLastJobNumber(account);
                        AppPreferences2.setLastPassword(password);

                        handleLoginResult(userInfo);
                    }

                    if (btnLogin != null) {
                        btnLogin.setText("登录");
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    if (btnLogin != null) {
                        btnLogin.setText("登录");
                    }
                }
            });
        }
    }

    private void handleLoginResult(UserInfo user) {
        UserManager.saveUserInfo(user);

        // If isBind is true, this screen stays open and opens BindMobileActivity; no token is
        // saved at this point.
        if (user.isBind()) {
            Intent intent = new Intent(this, BindMobileActivity.class);
            startActivity(intent);
        } else {
            // When rejectStudentAccount returns false, the method stops here. The user info has
            // already been saved by saveUserInfo, but no token is stored and the main screen is
            // not opened.
            if (!UserManager.rejectStudentAccount(this, user)) {
                return;
            }
            UserManager.saveAccessToken(user.getToken());

            // Save user info to database
            UserInfoDao.saveUserInfo(user);

            JPushAliasManager.getInstance().setAlias(this);

            // Posts a CourseHolder on the default EventBus for whatever subscribers are
            // registered.
            EventBus.getDefault().post(new CourseHolder());

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            // finish removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the login and the host-list calls. Only the most recent host-list call is held,
        // since each tap on choose-school replaces hostCall.
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (hostCall != null) {
            hostCall.cancel();
        }
    }
}
