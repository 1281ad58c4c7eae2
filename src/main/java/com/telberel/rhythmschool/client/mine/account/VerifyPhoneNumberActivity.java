/*
 * Confirms that the user controls a phone number by SMS code before moving on to registration
 * (verify_type 3) or password reset (verify_type 4). The caller's verify_type picks both the SMS
 * type sent to the server and the screen opened after success. Sending a code checks for an
 * 11-digit number, stores it in mobileNumber and, on success, starts a 60-second countdown that
 * disables the send button. The next button submits the stored number with the typed code. A true
 * reply opens the follow-up screen with the number and finishes this one. onDestroy cancels both
 * requests and the timer.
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
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.SendSmsType;
import com.telberel.server_api.domain.Sms;
import com.telberel.server_api.service.SmsApi;

public class VerifyPhoneNumberActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_send_verify_code)
    Button btnSendVerifyCode;

    //调用API
    private final SmsApi smsApi = ApiUtils.getService(SmsApi.class);
    private retrofit2.Call<ServerResponse<Void>> sendCodeCall;
    private retrofit2.Call<ServerResponse<Boolean>> verifyCodeCall;

    /**
     * Set only by sendVerifyCode after the number passes validation. checkVerifyCode and the
     * navigation extras use this value, not the field's current text.
     */
    private String mobileNumber;

    //验证码倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The null check covers ticks that arrive after unbind has cleared the button field.
            if (null != btnSendVerifyCode) {
                btnSendVerifyCode.setEnabled(false);
                btnSendVerifyCode.setText("已发送（" + millisUntilFinished / 1000 + " s）");
            }
        }

        @Override
        public void onFinish() {
            if (null != btnSendVerifyCode) {
                // onFinish is also called directly on failures, so it cancels any running
                // countdown before resetting the button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                btnSendVerifyCode.setText("重新获取验证码");
                btnSendVerifyCode.setEnabled(true);
            }
        }
    };

    /**
     * The value -1 means the extra was missing. The values 3 and 4 select the register and
     * forgotten-password flows in sendVerifyCode, checkVerifyCode and next.
     */
    private int verifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        verifyType = intent.getIntExtra("verify_type", -1);

        if (-1 == verifyType) {
            ToastUtils.infoRes(R.string.data_incorrect);
            return;
        }


    }


    @OnClick({R.id.btn_send_verify_code, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_verify_code:
                sendVerifyCode();
                break;
            case R.id.btn_next:
                checkVerifyCode();
                break;
        }
    }

    private void sendVerifyCode() {
        //判断手机号码是否为空
        if (!TextViewUtils.checkNotEmpty(etMobile, "请输入手机号码")) {
            return;
        }
        mobileNumber = etMobile.getText().toString().replace("", "").trim();
        // Accepts exactly 11 digits after trimming. A different length or any non-digit character
        // shows a warning and sends nothing.
        if (mobileNumber.length() != 11 || !TextUtils.isDigitsOnly(mobileNumber)) {
            ToastUtils.warning("请输入11位手机号码");
            return;
        }
        Sms sms = new Sms();
        sms.setPhone(mobileNumber);
        // For any value other than 3 or 4 the SMS type stays unset, and next() later opens no
        // screen before finishing.
        if (3 == verifyType) {
            sms.setType(SendSmsType.REGISTER.getType());
        }
        if (4 == verifyType) {
            sms.setType(SendSmsType.FORGET_PASSWORD.getType());
        }
        sendCodeCall = smsApi.sendSms(sms);
        sendCodeCall.enqueue(new ServerResponseCallback<Void>(this, "正在发送短信验证码...") {
            @Override
            public void handleResult(boolean isSucceed, ServerResponse<Void> response) {
                if (isSucceed) {
                    if (countDownTimer != null) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        countDownTimer.start();
                    }
                    ToastUtils.showSuccess("发送验证码成功");
                } else {
                    ToastUtils.warning("发送验证码失败");
                    if (countDownTimer != null) {
                        // Calling onFinish directly stops any countdown and re-enables the button
                        // at once, without waiting for the timer.
                        countDownTimer.onFinish();
                    }
                }
            }
        });
    }

    private void checkVerifyCode() {
        //判断手机号码是否为空
        if (!TextViewUtils.checkNotEmpty(etMobile, "请输入手机号码")) {
            return;
        }

        //判断验证码
        if (!TextViewUtils.checkNotEmpty(etVerifyCode, "请输入验证码")) {
            return;
        }
        String code = etVerifyCode.getText().toString().trim();

        Sms sms = new Sms();
        // Uses the number saved by the last successful validation in sendVerifyCode, so the code
        // is checked against the number it was sent to even if the field was edited since.
        sms.setPhone(mobileNumber);
        if (3 == verifyType) {
            sms.setType(SendSmsType.REGISTER.getType());
        }
        if (4 == verifyType) {
            sms.setType(SendSmsType.FORGET_PASSWORD.getType());
        }
        sms.setCode(code);

        verifyCodeCall = smsApi.validateSms(sms);
        verifyCodeCall.enqueue(new ServerResponseCallback<Boolean>(this, "正在验证...") {
            @Override
            public void handleResult(boolean isSucceed, ServerResponse<Boolean> response) {
                if (isSucceed) {
                    // The body is a Boolean that may be null, and only an explicit true proceeds.
                    // A false or null body shows a warning and resets the send button so a new
                    // code can be requested.
                    if (response.getBody() != null && response.getBody()) {
                        next();
                        return;
                    }
                    ToastUtils.warning("验证码失效");
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }
                }
            }
        });
    }

    private void next() {
        if (3 == verifyType) {
            navigateToRegister();
        } else if (4 == verifyType) {
            navigateToForgetPassword();
        }
        // Finishes after starting the next screen, so back navigation does not return to this
        // verification step.
        ActivityStack.finishActivity(this);
    }

    private void navigateToRegister() {
        Intent intent = new Intent(this, RegisterNextActivity.class);
        // Passes the verified number on under the mobile_number key.
        intent.putExtra("mobile_number", mobileNumber);
        startActivity(intent);
    }

    private void navigateToForgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("mobile_number", mobileNumber);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling both calls and the timer keeps their callbacks and ticks from running after
        // the screen is gone.
        if (sendCodeCall != null) {
            sendCodeCall.cancel();
        }
        if (verifyCodeCall != null) {
            verifyCodeCall.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
