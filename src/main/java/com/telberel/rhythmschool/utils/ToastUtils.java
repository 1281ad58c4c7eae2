/*
 * Shows Toasty messages in info, success, warning and error styles using the application context
 * from App, so callers need no Context. The resource-id variants first resolve the string through
 * that context.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.rhythmschool.client.common.base.App;

public class ToastUtils {

    public static void info(String msg) {
        es.dmoral.toasty.Toasty.info(App.getAppContext(), msg).show();
    }

    public static void showSuccess(String msg) {
        es.dmoral.toasty.Toasty.success(App.getAppContext(), msg).show();
    }

    public static void warning(String msg) {
        es.dmoral.toasty.Toasty.warning(App.getAppContext(), msg).show();
    }

    public static void errorMessage(String msg) {
        es.dmoral.toasty.Toasty.error(App.getAppContext(), msg).show();
    }

    public static void infoRes(int resId) {
        es.dmoral.toasty.Toasty.info(App.getAppContext(), App.getAppContext().getString(resId)).show();
    }

    public static void warningRes(int resId) {
        es.dmoral.toasty.Toasty.warning(App.getAppContext(), App.getAppContext().getString(resId)).show();
    }

    /**
     * Takes a string resource id; errorMessage is the variant for plain text.
     */
    public static void error(int resId) {
        es.dmoral.toasty.Toasty.error(App.getAppContext(), App.getAppContext().getString(resId)).show();
    }
}
