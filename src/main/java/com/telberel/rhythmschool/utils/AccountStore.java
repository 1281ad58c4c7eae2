/*
 * Persists the signed-in account as Gson JSON in the preference slot that AppPreferences2 exposes
 * as the current host, and reads it back. applySavedHost then points every Retrofit request at the
 * stored account's host through RetrofitUrlManager's global domain.
 */
package com.telberel.rhythmschool.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.google.gson.Gson;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * description ：账号保存
 */

public class AccountStore {

    private static Gson gson = new Gson();


    public static void saveAccount(AccountInfo account) {
        AppPreferences2.setCurrentHost(gson.toJson(account));
    }

    @Nullable
    public static AccountInfo getAccount() {
        // When nothing is saved the getter gives an empty string, so null is returned instead of
        // parsing it.
        String json = AppPreferences2.getCurrentHost();
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, AccountInfo.class);
        }
        return null;
    }

    public static void applySavedHost() {
        AccountInfo info = getAccount();
        if (info != null) {
            String host = info.getHost();
            // An empty or missing host leaves the current global domain untouched.
            if (!TextUtils.isEmpty(host)) {
                RetrofitUrlManager.getInstance().setGlobalDomain(host);
            }
        }
    }
}
