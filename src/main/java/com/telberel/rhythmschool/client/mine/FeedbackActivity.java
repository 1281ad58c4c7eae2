/*
 * Collects written feedback and posts it to the server. onCreate builds a column holding the
 * toolbar, a content field, an optional contact field and a submit button, and the button calls
 * submit. submit checks the content, then fills a Feedback with the user id, both texts, the app
 * version and the device model, and enqueues it through SystemApi. The call is kept in a field so
 * that onDestroy can cancel it. On success the screen shows a thanks toast and closes itself.
 */
package com.telberel.rhythmschool.client.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Feedback;
import com.telberel.server_api.service.SystemApi;

import retrofit2.Call;

/**
 * 意见反馈：反馈内容和联系方式，提交为 type 1（用户反馈；type 2 是自动上报的设备信息）。
 * The few views are built in code.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;
    private EditText etContact;
    /**
     * Set by each submit; onDestroy cancels whichever call was stored last.
     */
    private Call<ServerResponse<Void>> feedbackCall;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("意见反馈");
        root.addView(toolbar);
        etContent = new EditText(this);
        etContent.setHint("请输入您的意见或建议");
        etContent.setMinLines(5);
        root.addView(etContent);
        etContact = new EditText(this);
        etContact.setHint("联系方式（选填）");
        root.addView(etContact);
        Button btnSubmit = new Button(this);
        btnSubmit.setText("提交");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(btnSubmit);
        setContentView(root);
        setSupportActionBar(toolbar);
    }

    private void submit() {
        // The text is trimmed, so content made only of spaces counts as empty and is rejected with
        // a toast before any request is built.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.info("请输入反馈内容");
            return;
        }
        Feedback feedback = new Feedback();
        // The user id goes to the server in its string form through String.valueOf.
        feedback.setUserId(String.valueOf(UserManager.getUserId()));
        feedback.setRetroaction(content);
        // Contact is optional: an empty field is sent as an empty string, not left out.
        feedback.setContact(etContact.getText().toString().trim());
        feedback.setVersion(AppUtils.getVersionName());
        feedback.setPhoneModels(android.os.Build.MODEL);
        feedback.setType(1);
        feedbackCall = ApiUtils.getService(SystemApi.class).createFeedback(feedback);
        feedbackCall.enqueue(new ServerResponseCallback<Void>(this, "正在提交...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                // On failure nothing happens here, so the screen stays open with both fields still
                // filled and the user can submit again.
                if (success) {
                    ToastUtils.showSuccess("感谢您的反馈");
                    ActivityStack.finishActivity(FeedbackActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy drops a request that is still running once the screen
        // goes away; the field is null if submit never got past the empty-content check.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        super.onDestroy();
    }
}
