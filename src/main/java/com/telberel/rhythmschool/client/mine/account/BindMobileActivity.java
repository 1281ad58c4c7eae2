/*
 * Binds a phone number to the signed-in account in three server steps. It sends an SMS code,
 * checks the entered code, then binds the number and stores the returned user. sendVerifyCode
 * validates the number and stores it in mobile, which checkVerifyCode and bindAccount reuse. A
 * 60-second countdown locks the send button after a successful send and is reset on failures.
 * Success saves the session and opens the main screen; a network failure while binding returns to
 * the job-number login screen.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.main.MainActivity;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.event.CourseHolder;
import com.telberel.rhythmschool.utils.JPushAliasManager;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.SendSmsType;
import com.telberel.server_api.domain.Sms;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.SmsApi;
import com.telberel.server_api.service.UserApi;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BindMobileActivity extends BaseActivity {

    /**
     * Static, so one service instance serves every instance of this activity.
     */
    private static final UserApi userApi = ApiUtils.getService(UserApi.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Each request is kept in a field so onDestroy can cancel it.
     */
    private Call<ServerResponse<UserInfo>> bindCall;
    private Call<ServerResponse<Boolean>> verifyCall;
    private Call<ServerResponse<Void>> sendCodeCall;

    @BindView(R.id.et_mobile)
    EditText etMobile;

    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;

    @BindView(R.id.btn_send_verify_code)
    Button btnSendVerifyCode;

    private final SmsApi smsApi = ApiUtils.getService(SmsApi.class);
    /**
     * The normalised number from the last send request. Verifying and binding use this value, not
     * the current text of etMobile.
     */
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setSupportActionBar(toolbar);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_verify_code:
                sendVerifyCode();
                break;
            case R.id.btn_bind_mobile:
                checkVerifyCode();
                break;
        }
    }

    private void sendVerifyCode() {
        if (!TextViewUtils.checkNotEmpty(etMobile, "请输入手机号码")) {
            return;
        }
        // Spaces are removed before the length check; for example, "123 4567 8901" becomes 11
        // digits and passes.
        mobile = etMobile.getText().toString().replace(" ", "").trim();
        // Only exactly 11 digits are accepted. isDigitsOnly is true for an empty string, but the
        // length test rejects that case first.
        if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            ToastUtils.warning("请输入11位手机号码");
            return;
        }

        Sms sms = new Sms();
        sms.setPhone(mobile);
        sms.setType(SendSmsType.BINDING.getType());
        sendCodeCall = smsApi.sendSms(sms);
        sendCodeCall.enqueue(new ServerResponseCallback<Void>(this, "正在发送短信验证码...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    // Starting the timer disables the button for 60 s and updates its label once
                    // per second.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    ToastUtils.showSuccess("发送验证码成功");
                } else {
                    ToastUtils.warning("发送验证码失败");
                    if (countDownTimer != null) {
                        // onFinish is called directly to re-enable the button and restore its
                        // label.
                        countDownTimer.onFinish();
                    }
                }
            }
        });
    }

    private void checkVerifyCode() {
        if (!TextViewUtils.checkNotEmpty(etMobile, "请输入手机号码")) {
            return;
        }

        if (!TextViewUtils.checkNotEmpty(etVerifyCode, "请输入验证码")) {
            return;
        }

        final String code = etVerifyCode.getText().toString().trim();

        Sms sms = new Sms();
        // Uses the number stored by sendVerifyCode, not etMobile, so edits made after sending are
        // not checked here.
        sms.setPhone(mobile);
        sms.setType(SendSmsType.BINDING.getType());
        sms.setCode(code);
        verifyCall = smsApi.validateSms(sms);
        verifyCall.enqueue(new ServerResponseCallback<Boolean>(this, "正在验证...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Boolean> response) {
                if (success) {
                    // A success response with a null or false body counts as an invalid code. The
                    // countdown is then reset so a new code can be requested.
                    if ((response.getBody() != null) && response.getBody()) {
                        bindAccount();
                    } else {
                        ToastUtils.warning("验证码失效");
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                        }
                    }
                }
            }
        });
    }

    /**
     * The timer runs 60 000 ms in 1000 ms ticks, and the label shows whole seconds left. For
     * example, 42 500 ms remaining gives 42500 / 1000 = 42.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // btnSendVerifyCode is null after unbind, so ticks that arrive then change nothing.
            if (btnSendVerifyCode != null) {
                btnSendVerifyCode.setEnabled(false);
                btnSendVerifyCode.setText("已发送（ " + millisUntilFinished / 1000 + " s）");
            }
        }

        @Override
        public void onFinish() {
            if (btnSendVerifyCode != null) {
                // cancel stops a running timer when onFinish is called directly rather than on
                // expiry.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                btnSendVerifyCode.setText("重新获取验证码");
                btnSendVerifyCode.setEnabled(true);
            }
        }
    };

    private void bindAccount() {
        UserInfo user = UserManager.loadUserInfo();
        if (user != null) {
            Map<String, String> keys = new HashMap<>();
            // The bind request uses the job number from the stored user and the number from the
            // last send.
            keys.put("workNo", user.getWorkNo());
            keys.put("phone", mobile);
            bindCall = userApi.bindPhone(keys);
            bindCall.enqueue(new ServerResponseCallback<UserInfo>(this, "正在绑定...") {
                @Override
                public void handleResult(boolean success, ServerResponse<UserInfo> response) {
                    if (success) {
                        // The returned user carries the token that onBindSuccess stores.
                        UserInfo user = response.getBody();
                        onBindSuccess(user);
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<UserInfo>> call, Throwable t) {
                    super.onFailure(call, t);
                    if (!isFinishing()) {
                        startActivity(new Intent(BindMobileActivity.this, JobNumberLoginActivity.class));
                        ActivityStack.finishActivity(BindMobileActivity.this);
                    }
                }
            });
        } else {
            ToastUtils.warning("当前账户信息不完整，请重新登录");
        }
    }

    private void onBindSuccess(UserInfo user) {
        // A false result ends the flow here, before anything is saved.
        if (!UserManager.rejectStudentAccount(this, user)){
            return;
        }

        // The user, token and database record are saved first. Then the push alias is set and a
        // CourseHolder event is posted, before the main screen opens.
        UserManager.saveUserInfo(user);
        UserManager.saveAccessToken(user.getToken());
        UserInfoDao.saveUserInfo(user);

        //登录成功后的操作
        JPushAliasManager.getInstance().setAlias(this);
        EventBus.getDefault().post(new CourseHolder());
        startActivity(new Intent(this, MainActivity.class));
        ActivityStack.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The calls and the running countdown timer are cancelled after super.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bindCall != null) {
            bindCall.cancel();
        }
        if (verifyCall != null) {
            verifyCall.cancel();
        }
        if (sendCodeCall != null) {
            sendCodeCall.cancel();
        }
    }
}
