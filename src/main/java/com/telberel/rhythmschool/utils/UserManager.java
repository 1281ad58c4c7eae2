/*
 * Keeps the logged-in user's access token and profile JSON in one private SharedPreferences file
 * and answers login checks from them. Logging out, whether because no login is found or because a
 * student account signed in, clears the token, the profile and the stored users. It also posts a
 * ClearDataEvent and opens the job-number login screen. logoutIfNotLoggedIn additionally stops the
 * IM and background services and clears the push alias.
 */
package com.telberel.rhythmschool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.client.mine.account.JobNumberLoginActivity;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.event.ClearDataEvent;
import com.telberel.rhythmschool.service.AppStateService;
import com.telberel.rhythmschool.service.MobileInfoCollectService;
import com.telberel.rhythmschool.service.UuidService;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.UserInfo;

import java.util.Calendar;

public class UserManager {
    /**
     * The last profile parsed by loadUserInfo; it is returned when no profile JSON is stored.
     */
    private static UserInfo currentUser;

    /**
     * 检测登陆状态，当未登录时重新启动登陆界面
     *
     * @param context
     * @return
     */
    public static boolean logoutIfNotLoggedIn(Context context) {
        boolean loggedIn = UserManager.isLoggedIn();
        if (!loggedIn) {
            //清除 access_token
            UserManager.saveAccessToken(null);
            //清除 用户资料
            UserManager.saveUserInfo(null);
            UserInfoDao.clearUsers();

            ImKitWrapper.stopImService();

            stopServices(context);

            //清除监听数据
            org.greenrobot.eventbus.EventBus.getDefault().post(new ClearDataEvent());

            //清除极光推送别名
            JPushInterface.setAlias(context, "", null);
            //跳转登陆页
            Intent loginIntent = new Intent(context, JobNumberLoginActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            if (context instanceof Activity) {
                // The calling screen is finished only after the login screen has been started.
                ActivityStack.finishActivity((Activity) context);
            }
        }
        // Returns the state found on entry, so false means the logout steps ran.
        return loggedIn;
    }


    /**
     * 是否已经登陆
     *
     * @return
     */
    public static boolean isLoggedIn() {
        // Logged in requires a non-empty token and a parsed profile.
        return !(UserManager.loadAccessToken() == null || TextUtils.isEmpty(loadAccessToken()) || UserManager.loadUserInfo() == null);
    }

    /**
     * token 是否过期
     */
    public static boolean isTokenExpiringSoon() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppPreferences2.getExpiresTime());

        // True once the stored expiry time plus 29 days falls before the start of today as given
        // by DateUtils.getTodayStart().
        calendar.add(Calendar.DAY_OF_MONTH, 29);

        return calendar.getTime().before(DateUtils.getTodayStart());
    }


    public static void saveUserInfo(UserInfo info) {
        // Gson writes null as the text "null", which loadUserInfo parses back to null, so saving
        // null clears currentUser on the next load.
        preferences().edit().putString("user_info", ApiUtils.getGson().toJson(info)).apply();
    }

    @Nullable
    public static UserInfo loadUserInfo() {
        String json = preferences().getString("user_info", null);
        // An empty or absent entry leaves currentUser unchanged.
        if (!TextUtils.isEmpty(json)) {
            currentUser = ApiUtils.getGson().fromJson(json, UserInfo.class);
        }
        return currentUser;
    }

    // preference name: 本地存储用户数据
    private static SharedPreferences preferences() {
        return App.getAppContext().getSharedPreferences("com.rhythmschool.user", Context.MODE_PRIVATE);
    }


    /**
     * access token
     */


    public static void saveAccessToken(String token) {
        // The token is stored with a "Bearer " prefix; putString with null removes the key, so
        // loadAccessToken then returns null.
        preferences().edit().putString("access_token", token == null ? null : "Bearer " + token).apply();
    }

    @Nullable
    public static String loadAccessToken() {
        return preferences().getString("access_token", null);
    }


    /**
     * 拒绝 登陆学生端
     */

    public static boolean rejectStudentAccount(Context context,UserInfo userInfo) {
        if (userInfo != null) {
            // A type 2 account is logged out and sent to login. The method returns true only for a
            // non-null account of another type.
            if (userInfo.getType() == 2) {
                //清除 access_token
                saveAccessToken(null);
                //清除 用户资料
                saveUserInfo(null);
                UserInfoDao.clearUsers();

                //清除监听数据
                org.greenrobot.eventbus.EventBus.getDefault().post(new ClearDataEvent());
                //跳转登陆页
                context.startActivity(new Intent(context, JobNumberLoginActivity.class));

                ToastUtils.warning("您的帐号是学生帐号，请使用律动课堂APP登录");
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 当前登陆用户
     *
     * @return
     */
    public static long getUserId() {
        UserInfo current = UserManager.loadUserInfo();
        if (current != null && current.getId() != null) {
            // Ids are stored as text and must parse as a long, or parseLong throws.
            return Long.parseLong(current.getId());
        } else {
            return 0;
        }
    }

    @Nullable
    public static String getUserName(){
        UserInfo current = UserManager.loadUserInfo();
        // Returns an empty string when no profile is loaded.
        if(current!=null)
            return current.getName();
        else
            return "";
    }


    /**
     * 关闭服务
     */
    public static void stopServices(@NonNull Context context) {
        context.stopService(new Intent(context, MobileInfoCollectService.class));
        context.stopService(new Intent(context, AppStateService.class));
        context.stopService(new Intent(context, UuidService.class));
    }

    /**
     * 1 男 2 女 其他 隐藏
     *
     * @param sex
     * @return
     */
    public static String genderLabel(int sex) {
        switch (sex) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "隐藏";
        }
    }
}
