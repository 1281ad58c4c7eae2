/*
 * Wraps AndPermission runtime requests in RxJava Observables. requestPermissions starts a request
 * each time it is subscribed to and reports each outcome as a PermissionResult through onNext. The
 * outcomes are granted, denied with a guide screen, or denied for good with a tips dialog that can
 * send the user to system settings and re-checks on return. requestPermission narrows this to the
 * storage group and a Boolean, and hasPermissions checks without asking. PermissionRequest carries
 * the permissions and rationale text in, and PermissionResult carries the outcome out.
 */
package com.telberel.rhythmschool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.telberel.rhythmschool.client.common.PermissionGuideHelperActivity;
import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.wiget.PermissionTipsDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * PermissionHelper
 * description ：权限帮助类
 */

public class PermissionHelper {


    /**
     * Nothing runs until subscribed; each subscription launches a new request against the given
     * activity, and the callbacks hold the activity and emitter until they fire. The emitter is
     * only given onNext values here.
     */
    @SuppressLint("CheckResult")
    public static Observable<PermissionResult> requestPermissions(@NonNull final Activity activity, @NonNull final PermissionRequest request) {
        return Observable
                .create(new ObservableOnSubscribe<PermissionResult>() {
                    @Override
                    public void subscribe(final ObservableEmitter<PermissionResult> emitter) throws Exception {
                        AndPermission.with(activity)
                                .runtime()
                                .permission(request.getPermissions())
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // The result lists every requested permission, not the
                                        // list the callback receives.
                                        PermissionResult result = new PermissionResult(request.permissions, true);
                                        emitter.onNext(result);
                                    }
                                }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // True when the user chose not to be asked again for at least one
                                // of them, so a fresh request would not show the system prompt.
                                if (AndPermission.hasAlwaysDeniedPermission(activity, request.permissions)) {
                                    PermissionTipsDialog dialog = PermissionTipsDialog.Companion.newInstance(request.permissions);
                                    dialog.setSettingClickListener(new PermissionTipsDialog.SettingClickListener() {
                                        @Override
                                        public void setting() {
                                            // Opens this app's system settings screen; onComeback
                                            // fires when the user returns to the activity.
                                            AndPermission.with(activity).runtime()
                                                    .setting()
                                                    .onComeback(new Setting.Action() {
                                                        @Override
                                                        public void onAction() {
                                                            // Settings may or may not have changed anything, so
                                                            // the permissions are checked again and the current
                                                            // state is emitted as granted or not.
                                                            if (AndPermission.hasPermissions(activity, request.permissions)) {
                                                                PermissionResult result = new PermissionResult(request.permissions, true);
                                                                emitter.onNext(result);
                                                            } else {
                                                                PermissionResult result = new PermissionResult(request.permissions, false);
                                                                emitter.onNext(result);
                                                            }
                                                        }
                                                    })
                                                    .start();
                                        }
                                    });
                                    try {
                                        // The tips dialog is a support fragment and needs the
                                        // support FragmentManager; for any other Activity no
                                        // dialog is shown on this path.
                                        if (activity instanceof AppCompatActivity) {
                                            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "permission");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        com.orhanobut.logger.Logger.e("Activity cast AppCompactActivity exception");
                                    }
                                } else {
                                    // Ordinary denial: a guide screen is opened and false is
                                    // emitted right away, without waiting for the guide to close.
                                    activity.startActivity(new Intent(activity, PermissionGuideHelperActivity.class));
                                    emitter.onNext(new PermissionResult(request.permissions, false));
                                }
                            }
                        })
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> permissions, RequestExecutor rationale) {
                                        // The RequestExecutor goes to the dialog so the user's
                                        // choice can resume or cancel this pending request.
                                        DialogUtils.showPermissionRationale(activity, request.getRationale(), rationale);
                                    }
                                })
                                .start();
                    }
                });
    }

    /**
     * The permission set is always Permission.Group.STORAGE; only the rationale text comes from
     * the caller. Each emitted result maps to true when granted and false otherwise.
     */
    public static Observable<Boolean> requestPermission(Activity activity, String rationale) {
        PermissionRequest request = new PermissionRequest();
        request.setPermissions(Permission.Group.STORAGE);
        request.setRationale(rationale);
        return requestPermissions(activity, request)
                .map(new Function<PermissionResult, Boolean>() {
                    @Override
                    public Boolean apply(PermissionResult permissionResult) throws Exception {
                        if (permissionResult.isGranted()) {
                            return true;
                        } else {

                            return false;
                        }
                    }
                });
    }


    /**
     * 检查是否拥有请求的权限
     */
    public static boolean hasPermissions(String[] permissions) {
        // Uses the application context, so it can be called without an Activity, and it only
        // checks without prompting.
        return AndPermission.hasPermissions(App.getAppContext(), permissions);
    }


    /**
     * description :申请权限请求
     */
    public static class PermissionRequest {

        /**
         * 请求的权限列表
         */
        private String[] permissions;

        /**
         * 当请求的权限被拒绝是，重新申请的提示
         */
        private String rationale;

        /**
         * Setters return this so a request can be built in one chain.
         */
        public PermissionRequest setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public String getRationale() {
            return rationale;
        }
    }

    /**
     * description : 权限请求结果
     */
    public static class PermissionResult {

        private String[] permissions;

        /**
         * 权限是否通过
         */
        private boolean granted;

        public PermissionResult(String[] permissions, boolean granted) {
            this.permissions = permissions;
            this.granted = granted;
        }

        /**
         * 是否所有权限都允许了
         */
        public boolean isGranted() {
            return granted;
        }
    }
}
