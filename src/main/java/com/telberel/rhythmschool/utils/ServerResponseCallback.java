/*
 * Base Retrofit callback for calls returning ServerResponse. It can show a ProgressDialog while
 * the call runs, closes it on any outcome, turns the header code into app-wide actions or toasts,
 * and then hands the body to the subclass's handleResult. HTTP failures and network errors go to
 * onFailure, which logs and shows a network-error toast unless setShowError(false) was called. A
 * header code of 401 logs the user out everywhere and opens the job-number login screen.
 */
package com.telberel.rhythmschool.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.client.mine.account.JobNumberLoginActivity;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.server_api.ServerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ServerResponseCallback<T> implements DialogInterface.OnCancelListener, Callback<ServerResponse<T>> {

    private boolean showErrors = true;

    private Context context;
    private ProgressDialog progressDialog;


    /**
     * No context means no dialog, and dismissProgress then does nothing.
     */
    public ServerResponseCallback() {
        this(null, null);
    }

    public ServerResponseCallback(Context context, String message) {
        this(context, message, false);
    }

    public ServerResponseCallback(Context context, String message, boolean showProgress) {
        if (context != null) {
            this.context = context;
            // The dialog appears as soon as the callback is constructed, so build the callback
            // right before enqueueing the call. A null message falls back to 请稍后....
            progressDialog = ProgressDialog.show(context, "提示", message == null ? "请稍后..." : message);
            // When true, the dialog cannot be cancelled by touch or back; onCancel is still
            // registered as its cancel listener.
            if (showProgress) {
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(this);
            }
        }
    }

    @Override
    public void onResponse(Call<ServerResponse<T>> call, Response<ServerResponse<T>> response) {
        dismissProgress();


        if (response.isSuccessful()) {
            ServerResponse<T> body = response.body();
            com.orhanobut.logger.Logger.d("body == " + body.toString());
            // With no header, neither a toast nor handleResult runs.
            if (body.getHeader() != null) {
                int code = body.getHeader().getCode();
                boolean success = code == 0;
                if (!success) {
                    switch (code) {

                        case 401: // 没有登陆报错

                            // Clears the stored token, user info and cached users, stops IM, the
                            // push alias and services, then finishes all activities before login
                            // opens.
                            UserManager.saveAccessToken(null);
                            UserManager.saveUserInfo(null);
                            UserInfoDao.clearUsers();
                            ImKitWrapper.stopImService();
                            JPushInterface.setAlias(App.getAppContext(), "", null);
                            UserManager.stopServices(App.getAppContext());
                            ActivityStack.finishAll();
                            Intent intent = new Intent(App.getAppContext(), JobNumberLoginActivity.class);
                            // The intent is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK outside an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getAppContext().startActivity(intent);
                            break;
                        case 6666:
                        case 6682:
                            // 这些错误码不提示
                            break;
                        case 9999:
                            if (shouldShowError()) {
                                ToastUtils.error(R.string.system_error);
                            }
                            break;
                        default:
                            try {
                                ToastUtils.info(TextUtils.isEmpty(body.getHeader().getMessage()) ? "操作失败，错误码：" + body.getHeader().getCode() : body.getHeader().getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the toast throws, onFailure runs, and handleResult below
                                // still runs after it.
                                onFailure(call, new ResponseException(response.code(), "解析返回值失败"));
                            }
                            break;

                    }
                }
                // Runs for every header code, including 401 and the silent ones, so subclasses
                // must check success.
                handleResult(success, body);
            }

        } else {
            String message = response.message();
            // Only a 500 gets its error body text; other codes keep the HTTP reason phrase.
            if (response.code() == 500) {
                try {
                    message = "error = " + response.errorBody().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onFailure(call, new ResponseException(response.code(), message));
        }

    }

    @Override
    public void onFailure(Call<ServerResponse<T>> call, Throwable t) {
        dismissProgress();

        // A cancelled call returns here with no log or toast.
        if (call.isCanceled()) return;

        try {
            com.orhanobut.logger.Logger.e("请求接口失败" + call.request().url(), t != null ? t
                    .getMessage() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (t != null) {
            t.printStackTrace();
        }
        if (shouldShowError()) {
            ToastUtils.error(R.string.network_error);
        }
    }

    public abstract void handleResult(boolean success, ServerResponse<T> body);


    protected boolean shouldShowError() {
        return showErrors;
    }


    public void setShowError(boolean showErrors) {
        this.showErrors = showErrors;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgress();
    }

    private void dismissProgress() {
        // Dismisses only when the context is an Activity that is not finishing. Clearing the field
        // makes repeat calls do nothing.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    private static class ResponseException extends RuntimeException {

        private int responseCode;
        private String responseMessage;

        public ResponseException(int code, String message) {
            // Example: code 500 with message x gives the text 响应 ： 500  x.
            this("响应 ： " + code + "  " + message, code, message);
        }

        public ResponseException(String s, int code, String message) {
            super(s);
            responseCode = code;
            responseMessage = message;
        }
    }
}
