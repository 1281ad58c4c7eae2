/*
 * Sets up process-wide services when the main process starts and tracks whether any activity is
 * visible. onCreate runs in every process, but only the process whose name equals the package name
 * runs the init chain, which also registers the lifecycle callbacks and the screen-off receiver.
 * Those callbacks share startedActivityCount and isBackground: starts and stops adjust the count,
 * the first resume after a background period emits a foreground AppStateEvent, and reaching zero
 * started activities emits a background one. A static instance, set in the constructor, backs
 * getAppContext and getInstance.
 */
package com.telberel.rhythmschool.client.common.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.sms.SMSSDK;

import com.torvinor.bauhinia.api.IMHttpAPI;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.boxing.BoxingCropProvider;
import com.telberel.rhythmschool.boxing.GlideImageLoader;
import com.telberel.rhythmschool.client.common.AppErrorActivity;
import com.telberel.rhythmschool.client.main.MainActivity;
import com.telberel.rhythmschool.client.main.SplashActivity;
import com.telberel.rhythmschool.client.mine.account.JobNumberLoginActivity;
import com.telberel.rhythmschool.databases.LiteDbManager;
import com.telberel.rhythmschool.event.AppStateEvent;
import com.telberel.rhythmschool.utils.AppPreferences;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.Logger;
import com.telberel.server_api.TokenProvider;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {

    /**
     * Assigned in the constructor, which Android runs before any activity or other component
     * exists; calling getAppContext before that would throw a NullPointerException.
     */
    private static Application instance;
    private int startedActivityCount;
    /**
     * Starts true so the very first resumed activity counts as coming to the foreground and
     * triggers notifyForeground.
     */
    private boolean isBackground = true;
    private boolean isReady = false;

    public App() {
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static App getInstance() {
        return (App) instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes from secondary dex files can
        // be loaded by the init code that follows.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Compares the name of the current process, looked up by pid, with the package name;
        // secondary processes of the app skip all initialization below.
        boolean mainProcess = getPackageName().equals(AppUtils.getProcessName(this, android.os.Process.myPid()));
        if (mainProcess) {
            initLogger();
            initBugly();
            initSms();
            initJPush();
            initServerApi();
            initHttpToken();
            initBoxing();
            registerScreenReceiver();
            registerActivityCallbacks();
            initCrashHandler();
            initPlaceholder();
        }
    }

    private void initLogger() {
        // The anonymous subclass overrides log to drop the caller's tag and always pass the fixed
        // tag RhythmSchool to the superclass.
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public void log(int priority, String tag, String message) {
                super.log(priority, "RhythmSchool", message);
            }

            @Override
            public boolean isLoggable(int level, String tag) {
                return false;
            }
        });
        com.orhanobut.logger.Logger.addLogAdapter(new DiskLogAdapter());
    }

    private void initBugly() {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.showInterruptedStrategy = true;
        // Upgrade prompts are allowed on MainActivity and excluded on JobNumberLoginActivity.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canNotShowUpgradeActs.add(JobNumberLoginActivity.class);
        Bugly.init(getAppContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setIsDevelopmentDevice(getAppContext(), false);
    }

    public void initServerApi() {
        // The token provider calls UserManager.loadAccessToken each time it is asked, so a token
        // saved after startup is returned without re-running this init.
        ApiUtils.init(new TokenProvider() {
            @Override
            public String getToken() {
                return UserManager.loadAccessToken();
            }
        }, new Logger() {
            @Override
            public void log(int priority, String message) {
                // Priority 1 logs once through Logger.i, priority 2 also calls Logger.json; any other
                // priority is dropped.
                switch (priority) {
                    case 1:
                        com.orhanobut.logger.Logger.i(message);
                        break;
                    case 2:
                        com.orhanobut.logger.Logger.i(message);
                        com.orhanobut.logger.Logger.json(message);
                }
            }
        }, true);
    }

    private void initSms() {
        SMSSDK.getInstance().initSdk(this);
        SMSSDK.getInstance().setDebugMode(false);
    }

    public void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        initJPushNotification();
    }

    private void initJPushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        // Plain assignment, not OR, so only the default sound is used; FLAG_AUTO_CANCEL removes
        // the notification when the user taps it.
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public com.litesuits.orm.LiteOrm getDatabase() {
        return LiteDbManager.getDatabase(getAppContext());
    }

    private void initHttpToken() {
        // Unlike initServerApi, this copies the token once at startup, and the header keeps that
        // value until setHeaderToken is called again.
        IMHttpAPI.setHeaderToken(UserManager.loadAccessToken());
    }

    private void initBoxing() {
        BoxingMediaLoader.getInstance().init(new GlideImageLoader());
        BoxingCrop.getInstance().init(new BoxingCropProvider());
    }

    public AppPreferences getPreferences() {
        return AppPreferences.getDefault(getAppContext());
    }

    private void initCrashHandler() {
        // Builder calls only take effect at apply(); the chain wires in SplashActivity,
        // AppErrorActivity and the launcher icon.
        cat.ereza.customactivityoncrash.config.CaocConfig.Builder.create()
            .enabled(true)
            .trackActivities(true)
            .restartActivity(SplashActivity.class)
            .errorActivity(AppErrorActivity.class)
            .errorDrawable(R.mipmap.ic_launcher)
            .apply();
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts activities that are started but not yet stopped; in a switch the new
                // activity starts before the old one stops, so with A at 1, opening B gives 2 and
                // A stopping gives 1, and no background event fires.
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isBackground) {
                    isBackground = false;
                    notifyForeground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Only the last stop can signal background, and only if AppUtils.isAppInForeground
                // also reports false; otherwise isBackground is just cleared so the next resume
                // sends no foreground event.
                if (startedActivityCount == 0) {
                    if (!AppUtils.isAppInForeground()) {
                        isBackground = true;
                        notifyBackground();
                    } else {
                        isBackground = false;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Emits AppStateEvent(true, 2) on screen-off only while the app is in the
                // foreground; the log line runs either way.
                if (!isBackground) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AppStateEvent(true, 2));
                }
                com.orhanobut.logger.Logger.d("ForScreenTurningOff()");
            }
        };
        registerReceiver(screenOffReceiver, filter);
    }

    private void notifyBackground() {
        com.orhanobut.logger.Logger.d("notifyBackground()");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppStateEvent(false, 3));
    }

    private void notifyForeground() {
        com.orhanobut.logger.Logger.d("notifyForeground()");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppStateEvent(true, 1));
    }

    public boolean isReady() {
        return isReady;
    }

    private void initPlaceholder() {

    }
}
