/*
 * Thin static wrapper over the app's default SharedPreferences. Each value has a string key and a
 * getter default, and every setter writes through apply(), which updates memory at once and saves
 * to disk in the background. The preferences field is set when the class loads, so
 * App.getAppContext() must already return a context before any member is first touched.
 */
package com.telberel.rhythmschool.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.telberel.rhythmschool.client.common.base.App;

/**
 * description ：保存一些preference
 */

public class AppPreferences2 {

    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

    private static final String LAST_USER_NAME = "key_last_user_name";


    public static void setLastUserName(String username) {
        preferences.edit().putString(LAST_USER_NAME, username).apply();
    }

    @Nullable
    public static String getLastUserName() {
        // Returns null here, unlike the empty-string defaults of the other string getters, so
        // callers must check for it.
        return preferences.getString(LAST_USER_NAME, null);
    }

    private static final String LAST_JOB_NUMBER = "key_last_job_number";

    public static void setLastJobNumber(String value) {
        preferences.edit().putString(LAST_JOB_NUMBER, value).apply();
    }

    public static String getLastJobNumber() {
        return preferences.getString(LAST_JOB_NUMBER, "");
    }


    public static void setTimeDifference(Long timeDifference) {
        // The boxed Long is unboxed by putLong.
        preferences.edit().putLong("time_difference", timeDifference).apply();
    }

    public static Long getTimeDifference() {
        // -1 means no server-time offset has been stored yet; SignInHelper adds this value to the
        // local clock in milliseconds.
        return preferences.getLong("time_difference", -1);
    }


    public static Integer getChooseThemeType() {
        return preferences.getInt("key_choose_theme_type", 0);
    }


    private static final String LAST_HOST = "key_current_host";

    public static void setCurrentHost(String currentHost) {
        // AccountStore stores the whole account JSON under this key, not just a host.
        preferences.edit().putString(LAST_HOST, currentHost).apply();
    }

    public static String getCurrentHost() {
        return preferences.getString(LAST_HOST, "");
    }

    private static final String CACHE_FIRST_AUDIO = "key_is_first_audio";


    public static void setFirstAudio(boolean isFirst) {
        preferences.edit().putBoolean(CACHE_FIRST_AUDIO, isFirst).apply();
    }

    public static boolean isFirstAudio() {
        // Defaults to true, so the first read on a fresh install reports first audio.
        return preferences.getBoolean(CACHE_FIRST_AUDIO, true);
    }

    public static String getWebNetDate() {
        return preferences.getString("web_net_date", "");
    }

    private static final String CACHE_FIRST_IMG = "key_is_first_show_img";

    public static void setFirstShowImg(boolean isFirst) {
        preferences.edit().putBoolean(CACHE_FIRST_IMG, isFirst).apply();
    }

    public static boolean isFirstShowImg() {
        // Defaults to false, the opposite of the audio flag.
        return preferences.getBoolean(CACHE_FIRST_IMG, false);
    }

    //到期时间
    public static void setExpiresTime(long expiresTime) {
        preferences.edit().putLong("key_expires_time", expiresTime).apply();
    }

    public static long getExpiresTime() {
        // 0 when never set.
        return preferences.getLong("key_expires_time", 0l);
    }

    public static void setLastPassword(String text) {
        preferences.edit().putString("key_last_password", text).apply();
    }

    public static String getLastPassword() {
        return preferences.getString("key_last_password", "");
    }

}
