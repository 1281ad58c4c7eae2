/*
 * Lets the user set a new password for the phone number passed as the "mobile_number" extra. The
 * submit button calls validate, which requires both fields to be filled, trims them and requires
 * that they match. submitNewPassword then sends the number and the new password to the server. On
 * success it shows a toast and closes the screen. onDestroy cancels a request that is still
 * pending.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ObjectUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.ForgetPassword;
import com.telberel.server_api.service.UserApi;

import retrofit2.Call;

public class ForgetPasswordActivity extends BaseActivity {
    private static final UserApi forgetPasswordApi = ApiUtils.getService(UserApi.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_new_password)
    EditText etConfirmNewPassword;

    /**
     * Read in init. If it is missing or empty, init only shows a toast and the screen stays open.
     */
    private String mobileNumber;
    private Call<ServerResponse<Void>> submitCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setSupportActionBar(toolbar);

        init();
    }

    private void init() {
        mobileNumber = getIntent().getStringExtra("mobile_number");

        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.infoRes(R.string.data_incorrect);
            return;
        }
    }

    @OnClick({R.id.btn_submit})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                validate();
                break;
        }
    }

    private void validate() {
        // The && short-circuits, so the confirm field is checked only after the first check
        // passes.
        if (TextViewUtils.checkNotEmpty(etNewPassword, "请输入新密码") && TextViewUtils.checkNotEmpty(etConfirmNewPassword, "请再次输入新密码")) {
            // Both values are trimmed before the comparison. So "abc " and "abc" count as equal,
            // and the trimmed text is what gets sent.
            String newPassword = etNewPassword.getText().toString().trim();
            String confirmPassword = etConfirmNewPassword.getText().toString().trim();

            if (!ObjectUtils.equals(newPassword, confirmPassword)) {
                ToastUtils.info("两次输入的密码不一致");
                return;
            }

            submitNewPassword(newPassword);
        }
    }

    private void submitNewPassword(String newPassword) {
        ForgetPassword forgetPassword = new ForgetPassword();
        forgetPassword.setPassword(newPassword);
        forgetPassword.setPhone(mobileNumber);
        submitCall = forgetPasswordApi.modifyPassword(forgetPassword);
        // Only the success branch acts. A failed result leaves the screen open with the fields as
        // typed.
        submitCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> result) {
                if (success) {
                    ToastUtils.showSuccess("设置密码成功");
                    ActivityStack.finishActivity(ForgetPasswordActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Retrofit reports a cancelled call as a failure, so the success branch cannot close a
        // screen that is already being destroyed.
        if (submitCall != null) {
            submitCall.cancel();
        }
        super.onDestroy();
    }
}
