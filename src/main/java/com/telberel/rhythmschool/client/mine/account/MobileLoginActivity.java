/*
 * Shows a phone-and-password login screen with a school chooser and, after a successful login,
 * stores the user and opens the main screen. The school list is fetched only when the picker is
 * opened while the list is empty. The chosen school's id is kept as the tag of tvChooseSchoolName,
 * and its host becomes the global Retrofit domain, so the login request and later requests go to
 * that school's server. login reads that tag into the universityId parameter, and completeLogin
 * runs only from the success branch of the login callback. Both pending calls are kept in fields
 * so onDestroy can cancel them.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.event.CourseHolder;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.main.MainActivity;
import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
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
import com.telberel.server_api.service.SystemApi;
import com.telberel.server_api.service.UserApi;
import com.telberel.server_api.domain.RemoteHost;
import com.telberel.server_api.domain.UserInfo;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class MobileLoginActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_choose_school_name)
    TextView tvChooseSchoolName;
    @BindView(R.id.iv_select_school_allow)
    ImageView ivSelectSchoolAllow;
    /**
     * Holds the latest login request so onDestroy can cancel it; each login attempt replaces it.
     */
    private retrofit2.Call<ServerResponse<UserInfo>> loginCall;
    /**
     * Holds the latest school-list request for cancellation in onDestroy; each call to
     * loadSchoolList replaces it.
     */
    private retrofit2.Call<ServerResponse<List<RemoteHost>>> schoolListCall;
    /**
     * Shared by loadSchoolList, which clears and refills it, and by the picker, which is given
     * this same list and reports a selection as an index into it.
     */
    private final List<AccountInfo> schoolList = new ArrayList<>();

    /**
     * Static, so it is created once when the class loads and shared by every instance of this
     * screen.
     */
    private static final SystemApi systemApi = ApiUtils.getService(SystemApi.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_mobile_login);
        init();
    }

    private void init() {
        restoreSavedPhone();
    }

    /**
     * A null or empty saved name leaves the field as it is, so text the user has typed is not
     * wiped.
     */
    private void restoreSavedPhone() {
        String name = AppPreferences2.getLastUserName();
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on resume so a name saved while another screen was in front shows up when this
        // screen returns. RegisterNextActivity, for example, saves the phone number after a
        // successful registration.
        restoreSavedPhone();
    }

    @OnClick
    public void onClick(View view) {
        // The four ids match the listeners set up in MobileLoginActivity_ViewBinding; any other id
        // is ignored.
        switch (view.getId()) {
            case R.id.tv_go_register:
                openRegister();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.ll_choose_school:
                showSchoolPicker();
                break;
            case R.id.tv_forget_password:
                openForgetPassword();
                break;
        }
    }

    private void loadSchoolList() {
        // Cleared before refilling so that a repeated load does not list schools twice. The list
        // stays empty until the response arrives, so the picker cannot open in the meantime.
        schoolList.clear();
        schoolListCall = systemApi.getRemoteHosts();
        schoolListCall.enqueue(new ServerResponseCallback<List<RemoteHost>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<List<RemoteHost>> result) {
                if (success) {
                    // Skips the UI work once the activity is finishing, because the response can
                    // arrive after the user has left.
                    if (success && !isFinishing()) {
                        List<RemoteHost> schoolList = result.getBody();
                        for (RemoteHost school : schoolList) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setHost(school.getHost());
                            accountInfo.setName(school.getName());
                            accountInfo.setId(school.getId());
                            MobileLoginActivity.this.schoolList.add(accountInfo);
                        }
                        // Use the first school when none has been saved before
                        AccountInfo info = AccountStore.getAccount();
                        // With an empty list and no saved account, nothing changes and the label
                        // keeps its old text and tag.
                        if (MobileLoginActivity.this.schoolList.size() > 0 && info == null) {
                            AccountInfo accountInfo = MobileLoginActivity.this.schoolList.get(0);
                            tvChooseSchoolName.setText(accountInfo.getName());
                            tvChooseSchoolName.setTag(accountInfo.getId());
                            // Setting the global domain sends the following Retrofit requests to
                            // this school's host, so a login without an explicit choice goes to
                            // the first school.
                            RetrofitUrlManager.getInstance().setGlobalDomain(accountInfo.getHost());
                        } else if (info != null) {
                            tvChooseSchoolName.setText(info.getName());
                            tvChooseSchoolName.setTag(info.getId());
                            RetrofitUrlManager.getInstance().setGlobalDomain(info.getHost());
                        }
                    }
                } else {
                    // The list stays empty after a failure, so the next tap on the school row
                    // fetches it again.
                    ToastUtils.warning("获取学校域名列表失败");
                }
            }
        });
    }

    private void showSchoolPicker() {
        // The keyboard is hidden first so it does not cover the picker.
        AppUtils.hideKeyboard(getWindow());
        if (schoolList.size() > 0) {
            OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    // Only one column is used, so options1 is the index into schoolList and
                    // options2 and options3 are ignored.
                    AccountInfo selectSchool = schoolList.get(options1);
                    tvChooseSchoolName.setText(selectSchool.getName());
                    tvChooseSchoolName.setTag(selectSchool.getId());
                    RetrofitUrlManager.getInstance().setGlobalDomain(selectSchool.getHost());
                    // Saving the choice makes loadSchoolList prefer it over the first school next
                    // time.
                    AccountStore.saveAccount(selectSchool);
                }
            }).setTitleText("请选择学校").build();
            pickerView.setPicker(schoolList);
            pickerView.show();
        } else {
            // The picker does not open by itself once the data arrives; the user has to tap again
            // after loading.
            ToastUtils.warning("没有获取到学校数据，请重试！");
            loadSchoolList();
        }
    }

    private void login() {
        // The request is built only when the name check and then the password check both return
        // true.
        if (TextViewUtils.checkNotEmpty(etName, "请输入用户名")) {
            if (TextViewUtils.checkNotEmpty(etPassword, "请输入登录密码")) {
                final String phone = etName.getText().toString().trim();
                final String password = etPassword.getText().toString().trim();
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("password", password);
                // The id comes from the tag set by the picker or by loadSchoolList. If no school
                // has been set, the tag is null and String.valueOf sends the text "null".
                params.put("universityId", String.valueOf(tvChooseSchoolName.getTag()));
                // Both callback paths below restore the button text.
                btnLogin.setText("登录中...");
                loginCall = ApiUtils.getService(UserApi.class).loginUser(params);
                loginCall.enqueue(new ServerResponseCallback<UserInfo>(this, "登录中...") {
                    @Override
                    public void handleResult(boolean success, ServerResponse<UserInfo> result) {
                        if (success) {
                            UserInfo userInfo = result.getBody();
                            // Saves the phone number returned by the server rather than the typed
                            // text, so restoreSavedPhone shows the server's value next time.
                            AppPreferences2.setLastUserName(userInfo.getPhone());
                            completeLogin(userInfo);
                        }
                        // Checked for null because unbinding clears the view fields once the
                        // activity is destroyed, and this callback can still run after that.
                        if (btnLogin != null) {
                            btnLogin.setText("登录");
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<ServerResponse<UserInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        if (btnLogin != null) {
                            btnLogin.setText("登录");
                        }
                    }
                });
            }
        }
    }

    /**
     * Stops without saving anything when UserManager.rejectStudentAccount returns false. Otherwise
     * the user info, token and database copy are all stored before MainActivity is started.
     */
    private void completeLogin(UserInfo userInfo) {
        if (!UserManager.rejectStudentAccount(this, userInfo)) {
            return;
        }
        UserManager.saveUserInfo(userInfo);
        UserManager.saveAccessToken(userInfo.getToken());
        UserInfoDao.saveUserInfo(userInfo);
        JPushAliasManager.getInstance().setAlias(this);
        EventBus.getDefault().post(new CourseHolder());
        startActivity(new Intent(this, MainActivity.class));
        // Finished after MainActivity is started so that this login screen does not stay behind
        // it.
        ActivityStack.finishActivity(this);
    }

    private void openRegister() {
        // The register and forgot-password openers differ only in the verify_type extra: 3 here
        // and 4 for a forgotten password.
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        intent.putExtra("verify_type", 3);
        startActivity(intent);
    }

    private void openForgetPassword() {
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        intent.putExtra("verify_type", 4);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that are still pending; either field is null if its request was never
        // made.
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (schoolListCall != null) {
            schoolListCall.cancel();
        }
    }
}
