/*
 * Assorted app-wide helpers: process lookup by pid or name, a main-thread Handler, dp-to-pixel
 * conversion, keyboard hiding, a device identifier, the connected Wi-Fi BSSID, a foreground check,
 * a fixed version name and process exit. Most read system services from the given context or from
 * App's application context. The only shared state is the lazily created Handler.
 */
package com.telberel.rhythmschool.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.service.UuidService;

import java.io.IOException;
import java.util.List;

/**
 * 工具类
 */
public class AppUtils {

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Returns the name of the first running process whose pid matches, or null when none does.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        boolean isRunning = false;
        // Scans the whole list without stopping at a match; the result is true if any entry's name
        // equals processName.
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(processName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Created on the first getHandler call and reused after that; it posts to the main looper
     * whichever thread asked for it.
     */
    private static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static int dp2px(float value) {
        final float scale = App.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 2.0 and
        // 10.5dp give 21.5, cast to 21; density 1.5 and 3dp give 5.0, cast to 5.
        return (int) (scale * value + 0.5f);
    }

    public static void hideKeyboard(View view) {
        Context context = view.getContext();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Window window) {
        Window w = window;
        // The decor view belongs to this window, so its token identifies the same window.
        View view = w.getDecorView();
        hideKeyboard(view);
    }

    public static String getDeviceFlag(Context context) throws IOException {
        StringBuilder builder = new StringBuilder();
        String androidId = getAndroidId(context);
        String imei = com.litesuits.common.utils.TelephoneUtil.getIMEI(context);
        // StringBuilder appends a null part as the text "null", so onlyFlag is empty only when
        // both androidId and imei are empty strings.
        String onlyFlag = builder.append(androidId).append(imei).toString();
        if (TextUtils.isEmpty(onlyFlag) && UuidService.helper.readUuid() != null) {
            // The builder is still empty here, so the flag becomes the uuid alone.
            builder.append(UuidService.helper.readUuid());
            onlyFlag = builder.toString();
        }
        com.orhanobut.logger.Logger.d("only flag = " + onlyFlag);
        // The caller gets HashUtils.hash of the combined string, not the raw identifiers.
        String value = HashUtils.hash(onlyFlag);
        return value;
    }

    public static String getAndroidId(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }


    /**
     * 获取当前连接Wifi的BSSID
     *
     * @return BSSID（去掉冒号并转为大写）
     */
    public static String getWifiBssid() {
        WifiManager cManager = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final Context context = App.getInstance().getApplicationContext();
        WifiManager wifiManager = cManager;
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null != wifiInfo && null != wifiInfo.getBSSID()) {
            // Colons are removed and letters uppercased so the value compares equal to the scan
            // entries built in WifiUtils.collectBssids; null comes back when there is no
            // connection info or no BSSID.
            return wifiInfo.getBSSID().replace(":", "").toUpperCase();
        }
        return null;
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; the app counts as foreground when its package owns that
        // task's top activity, and false is returned when the task list is null or empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(App.getAppContext().getPackageName())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public static String getVersionName() {
        return "2.1.6";
    }

    public static void exitApp() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }
}
