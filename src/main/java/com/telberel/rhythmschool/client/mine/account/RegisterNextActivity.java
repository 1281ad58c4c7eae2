/*
 * Second step of registration: it collects a name, job number, school, faculty and password, then
 * submits them with the phone number passed in the launching intent. School and faculty are picked
 * in other activities started for a result. onActivityResult puts each name in its label and each
 * id in the label's tag, and buildRegisterParams later reads those tags. The faculty picker needs
 * the school's tag as its parent id, so a school must be chosen first. On success the phone number
 * is saved as the last user name and the screen closes.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.ObjectUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.UserApi;
import com.telberel.server_api.domain.School;

import java.util.HashMap;
import java.util.Map;

public class RegisterNextActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_job_number)
    EditText etJobNumber;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_faculty)
    TextView tvFaculty;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * Read from the mobile_number extra; it becomes the phone parameter and the saved user name.
     */
    private String mobileNumber;
    private retrofit2.Call<ServerResponse<Void>> registerCall;

    private static final UserApi registerApi = ApiUtils.getService(UserApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);
        setSupportActionBar(toolbar);
        mobileNumber = getIntent().getStringExtra("mobile_number");
        // When the extra is missing, only a toast is shown; the screen stays open and mobileNumber
        // stays null or empty.
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.errorMessage("没有获取到手机号码，请验证手机号码");
            return;
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_school:
                // Request code 1 identifies the school result in onActivityResult.
                startActivityForResult(new Intent(this, SearchSchoolActivity.class), 1);
                break;
            case R.id.ll_choose_faculty:
                openDepartmentList();
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    private void openDepartmentList() {
        // A school must be chosen first because its tag supplies the parent id for the faculty
        // list.
        if (TextViewUtils.checkNotEmpty(tvSchool, R.string.please_choose_school)) {
            // The tag is set from School.getId() in onActivityResult, and the cast unboxes it, so
            // the tag must hold a Long.
            long parentId = (long) tvSchool.getTag();
            Intent intent = new Intent(this, DepartmentListActivity.class);
            intent.putExtra("parent_id", parentId);
            // Request code 2 identifies the faculty result.
            startActivityForResult(intent, 2);
        }
    }

    private void register() {
        // Fields are checked in screen order and checking stops at the first empty one. The
        // request is sent only when all fields are filled and the two passwords match after
        // trimming.
        if (TextViewUtils.checkNotEmpty(etName, R.string.please_input_name)) {
            if (TextViewUtils.checkNotEmpty(etJobNumber, R.string.please_input_job_number)) {
                if (TextViewUtils.checkNotEmpty(tvSchool, R.string.please_choose_school)) {
                    if (TextViewUtils.checkNotEmpty(tvFaculty, R.string.please_choose_faculty)) {
                        if (TextViewUtils.checkNotEmpty(etPassword, R.string.please_input_password)) {
                            if (TextViewUtils.checkNotEmpty(etConfirmPassword, getString(R.string.please_input_confirm_password))) {
                                String password = etPassword.getText().toString().trim();
                                String confirmPassword = etConfirmPassword.getText().toString().trim();
                                // Both values are trimmed before the comparison, so passwords that
                                // differ only in leading or trailing spaces count as equal.
                                if (ObjectUtils.equals(password, confirmPassword)) {
                                    submitRegister();
                                } else {
                                    ToastUtils.warning("两次输入密码不一致");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when reading any field throws; submitRegister then shows a warning instead of
     * sending the request.
     */
    private Map<String, String> buildRegisterParams() {
        try {
            String userName = etName.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            String workNo = etJobNumber.getText().toString().trim();
            Map<String, String> params = new HashMap<>();
            params.put("phone", mobileNumber);
            params.put("name", userName);
            params.put("password", password);
            // Both ids come from the tags set in onActivityResult; a label that was never set
            // gives the text "null".
            params.put("universityId", String.valueOf(tvSchool.getTag()));
            params.put("facultyId", String.valueOf(tvFaculty.getTag()));
            params.put("workNo", workNo);
            params.put("type", "1");
            params.put("classId", "0");
            params.put("majorId", "0");
            params.put("imPswd", workNo);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void submitRegister() {
        Map<String, String> params = buildRegisterParams();
        if (params != null) {
            registerCall = registerApi.registerUser(params);
            // The button shows the R.string.loging text while the request runs. Both failure paths
            // restore R.string.register, and success closes the screen instead.
            btnRegister.setText(R.string.loging);
            registerCall.enqueue(new ServerResponseCallback<Void>(this, "正在注册...") {
                @Override
                public void handleResult(boolean success, ServerResponse<Void> result) {
                    if (success) {
                        // Saves the registered phone number, which the phone log-in screen opened
                        // next restores as the last user name.
                        AppPreferences2.setLastUserName(mobileNumber);
                        startActivity(new Intent(RegisterNextActivity.this, MobileLoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        ActivityStack.finishActivity(RegisterNextActivity.this);
                    } else if (btnRegister != null) {
                        btnRegister.setText(R.string.register);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ServerResponse<Void>> call, Throwable t) {
                    super.onFailure(call, t);
                    if (btnRegister != null) {
                        btnRegister.setText(R.string.register);
                    }
                }
            });
        } else {
            ToastUtils.warning("后台数据有误，请稍后再试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which keeps the previous choice.
        if (resultCode == RESULT_OK) {
            if (1 == requestCode) {
                // A null extra leaves the school label and its tag as they were.
                School school = (School) data.getSerializableExtra("school");
                if (school != null) {
                    tvSchool.setText(school.getName());
                    tvSchool.setTag(school.getId());
                }
            } else if (2 == requestCode) {
                // The faculty comes back as a School under the faculty_entity key; its id later
                // becomes the facultyId parameter.
                School school = (School) data.getSerializableExtra("faculty_entity");
                if (school != null) {
                    tvFaculty.setText(school.getName());
                    tvFaculty.setTag(school.getId());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a registration request that is still pending; the field is null if none was
        // started.
        if (registerCall != null) {
            registerCall.cancel();
        }
    }
}
