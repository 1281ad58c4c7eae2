/*
 * Registers the logged-in user with JPush under an alias built from the university id and the work
 * number, and retries when that fails. setAlias reads the user from UserManager and returns
 * without calling JPush when the data is incomplete; its callback calls setAlias again, up to
 * three times, counting attempts in the static index. onAliasOperatorResult retries after one
 * second for error codes 6002 and 6014.
 */
package com.telberel.rhythmschool.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.TagAliasCallback;

import com.telberel.server_api.domain.UserInfo;

import java.util.Set;

/**
 * Jpush的别名设置管理类
 */
public class JPushAliasManager {

    private static JPushAliasManager instance;

    private JPushAliasManager() {
    }

    /**
     * Creates the single shared instance on first use; the synchronized block keeps two threads
     * that call at the same time from building two instances.
     */
    public static JPushAliasManager getInstance() {
        if (instance == null) {
            synchronized (JPushAliasManager.class) {
                if (instance == null) {
                    instance = new JPushAliasManager();
                }
            }
        }
        return instance;
    }

    public void setAlias(Context context) {

        UserInfo userInfo = UserManager.loadUserInfo();
        if (userInfo == null || userInfo.getUniversityId() == 0
                || TextUtils.isEmpty(userInfo.getWorkNo())) {
            return;
        }
        // The alias joins the two values with no separator, e.g. university 12 and work number A07
        // give 12A07.
        StringBuilder aliasBuilder = new StringBuilder();
        aliasBuilder.append(userInfo.getUniversityId());
        aliasBuilder.append(userInfo.getWorkNo());

        JPushInterface.setAlias(context, aliasBuilder.toString(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    index = 0;
                    com.orhanobut.logger.Logger.d("set alias success === " + aliasBuilder.toString());
                } else {
                    // index is static and is reset after a success or once the retries are used up,
                    // so each run of failures gets at most three retries.
                    if (index < 3) {//索引小于3才递归
                        if (context != null) {//context不为空才可以递归
                            setAlias(context);
                        }
                    }
                    // Trace: failures at index 0, 1 and 2 each retry and move index to 1, 2 and 3;
                    // a failure seen at 3 does not retry and resets index to 0.
                    index = index < 3 ? index + 1 : 0;
                    com.orhanobut.logger.Logger.d("set alias fail === " + aliasBuilder.toString());
                }
            }
        });
    }

    private static int index = 0;

    /**
     * 错误码为6002或6014时, 延迟1秒后重新设置别名
     */
    public void onAliasOperatorResult(final Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 6002 || errorCode == 6014) {
            // A Handler built with no arguments binds to the calling thread's Looper, so this
            // method must run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAlias(context);
                }
            }, 1000);
        }
    }
}
