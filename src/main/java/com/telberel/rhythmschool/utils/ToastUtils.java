package com.telberel.rhythmschool.utils;

import com.telberel.rhythmschool.client.common.base.App;

/**
 * Every toast uses the application context, so callers need no Activity. The Res variants resolve
 * the string id first.
 */
public class ToastUtils {

    public static void info(String msg) {
        a.a.a.b_2.b(App.getAppContext(), msg).show();
    }

    public static void showSuccess(String msg) {
        a.a.a.b_2.c(App.getAppContext(), msg).show();
    }

    public static void warning(String msg) {
        a.a.a.b_2.a(App.getAppContext(), msg).show();
    }

    public static void errorMessage(String msg) {
        a.a.a.b_2.d(App.getAppContext(), msg).show();
    }

    public static void infoRes(int resId) {
        a.a.a.b_2.b(App.getAppContext(), App.getAppContext().getString(resId)).show();
    }

    public static void warningRes(int resId) {
        a.a.a.b_2.a(App.getAppContext(), App.getAppContext().getString(resId)).show();
    }

    public static void error(int resId) {
        a.a.a.b_2.d(App.getAppContext(), App.getAppContext().getString(resId)).show();
    }
}
