package com.telberel.rhythmschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.utils.AccountStore;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.RemoteHost;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.SystemApi;
import com.telberel.server_api.service.UserApi;

import com.telberel.rhythmschool.utils.FileUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import butterknife.internal.DebouncingOnClickListener;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import stubserver.StubServer;

/** Drives the app under Robolectric as a user would: stand-in servers, the launcher, the screens it opens. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the backend and IM stand-ins on free ports of this machine and points the app at them. */
    public static StubServer startServers(Path dataFile) throws IOException {
        StubServer server = StubServer.start(0, dataFile);
        System.setProperty("rhythmschool.server", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("rhythmschool.im", "127.0.0.1:" + server.im.port());
        return server;
    }

    /**
     * Stores a session as the login screen does after a user picks the first school and logs in:
     * the school, a real login request to the stand-in, then the user and the token.
     */
    public static UserInfo logIn(String jobNumber, String password) throws IOException {
        RemoteHost school = ApiUtils.getService(SystemApi.class).getRemoteHosts().execute().body().getBody().get(0);
        AccountInfo account = new AccountInfo();
        account.setHost(school.getHost());
        account.setName(school.getName());
        account.setId(school.getId());
        RetrofitUrlManager.getInstance().setGlobalDomain(account.getHost());
        AccountStore.saveAccount(account);
        HashMap<String, String> params = new HashMap<>();
        params.put("loginStr", jobNumber);
        params.put("password", password);
        params.put("universityId", String.valueOf(school.getId()));
        UserInfo user = ApiUtils.getService(UserApi.class).loginUser(params).execute().body().getBody();
        AppPreferences2.setExpiresTime(System.currentTimeMillis());
        AppPreferences2.setLastJobNumber(jobNumber);
        AppPreferences2.setLastPassword(password);
        UserManager.saveUserInfo(user);
        UserManager.saveAccessToken(user.getToken());
        UserInfoDao.saveUserInfo(user);
        return user;
    }

    /** The user allows every permission the manifest asks for, so no system permission screen comes up. */
    public static void allowPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Clears what one test's process leaves to the next in the same JVM: ButterKnife takes a tap only
     * after its queued reset ran, the local broadcast manager and FileProvider keep the first
     * application and its folders. The app keeps the external storage folder it first saw (FileUtils),
     * so the device keeps it too. The app's crash handlers (the crash screen's, Bugly's) end the
     * process, which here is the JVM of every test: a thread's uncaught exception is printed instead
     * (the crash screen's test installs the app's handler itself).
     */
    public static void reset() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, thrown) -> thrown.printStackTrace());
        File storage = new File(FileUtils.resourceDir).getParentFile().getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field providers = FileProvider.class.getDeclaredField("sCache");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
    }

    /** Starts the activity the manifest names as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app run for the given time on its main looper, the servers answering in real time,
     * and follows every screen it starts; returns the last one.
     */
    public static Activity follow(Activity screen, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) { // intents for other apps (choosers, the system) stay unstarted
                    screen = start(next);
                }
            }
        }
        return screen;
    }

    /** The texts a user sees on the screen, in view order. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
