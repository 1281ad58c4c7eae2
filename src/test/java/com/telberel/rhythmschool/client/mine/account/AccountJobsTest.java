/*
 * Runs the app's start-up and account flows under Robolectric: crash-screen wiring, token renewal
 * on launch, refused tokens, job-number and phone login, phone binding, forgotten password and
 * teacher registration. Tests launch through AppDriver, fill fields and click with the private
 * helpers, follow to the next activity and assert on its class, on JobsSession's toasts and on the
 * state UserManager keeps. Flows that need an SMS code first ask the screen to send one, then read
 * it back from the sms records in the server's store, so the send must happen before the code is
 * typed.
 */
package com.telberel.rhythmschool.client.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bilibili.boxing.BoxingMediaLoader;
import com.google.gson.JsonObject;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.common.AppErrorActivity;
import com.telberel.rhythmschool.client.common.JobsSession;
import com.telberel.rhythmschool.client.main.SplashActivity;
import com.telberel.rhythmschool.event.AppStateEvent;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.SystemApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/** The start, log in and the account screens, as a new user runs them. */
public class AccountJobsTest extends StandInTest {

    /**
     * EventBus subscriber that records each AppStateEvent as "isReq:code" in delivery order, so a
     * test can check the first, the last and any event in between.
     */
    public static class StateEvents {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(AppStateEvent event) {
            seen.add(event.isReq() + ":" + event.getCode());
        }
    }

    @Test
    public void startUpWiresCrashScreenPickerTokenAndAppStateEvents() throws Exception {
        // The crash library must be configured to restart with SplashActivity and to show
        // AppErrorActivity.
        assertSame(SplashActivity.class, CustomActivityOnCrash.getConfig().getRestartActivityClass());
        assertSame(AppErrorActivity.class, CustomActivityOnCrash.getConfig().getErrorActivityClass());
        // Asks the picker's media loader for a thumbnail of a missing file; the test only needs
        // this call to return without throwing.
        BoxingMediaLoader.getInstance().displayThumbnail(new ImageView(RuntimeEnvironment.getApplication()), "/none.png", 8, 8);
        AppDriver.logIn("T1001", "teach123");
        // With a logged-in user, a token refresh answers with header code 0.
        assertEquals(0, ApiUtils.getService(SystemApi.class).refreshToken().execute().body().getHeader().getCode());

        // Registered before the login screen is set up so the events from its start are caught;
        // the screen-off broadcast and pausing then stopping the screen must end the list with
        // false:3.
        StateEvents events = new StateEvents();
        EventBus.getDefault().register(events);
        ActivityController<JobNumberLoginActivity> screen = Robolectric.buildActivity(JobNumberLoginActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
        // Unregistered before the asserts so nothing posted later changes the list being checked.
        EventBus.getDefault().unregister(events);
        assertEquals("true:1", events.seen.get(0));
        assertTrue(events.seen.toString(), events.seen.contains("true:2"));
        assertEquals("false:3", events.seen.get(events.seen.size() - 1));
    }

    @Test
    public void splashRenewsAnOldTokenAndOpensTheMainScreen() throws Exception {
        AppDriver.allowPermissions();
        AppDriver.logIn("T1001", "teach123");
        String token = UserManager.loadAccessToken();
        // Sets the expiry 40 days back: 40L × 24 × 3600 × 1000 = 3,456,000,000 ms, past the int
        // maximum of 2,147,483,647, so the long literal is needed; the launch must then renew the
        // token and open the main screen.
        AppPreferences2.setExpiresTime(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        Activity main = AppDriver.follow(AppDriver.launch(), 6000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertNotEquals(token, UserManager.loadAccessToken());
    }

    @Test
    public void aCrashOnAScreenShowsTheCrashScreenWhichRestartsTheApp() throws Exception {
        AppDriver.allowPermissions();
        // Permissions are allowed but nobody is logged in, so the launch stops at the login
        // screen.
        Activity login = AppDriver.follow(AppDriver.launch(), 5000);
        // AppDriver.reset replaced the app's crash handlers; as in a new process, the provider installs the crash screen's.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Running the init provider's onCreate installs the crash library's handler once the
        // default handler has been cleared.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.telberel.rhythmschool.customactivityoncrashinitprovider")
                .getLocalContentProvider().onCreate();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status and allows every other
        // check, so the restart cannot end the test JVM; the previous manager is put back in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        // An exception on another thread reaches the default handler, which opens
        // AppErrorActivity; join waits until that handler has run.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash on " + login.getClass().getSimpleName());
        });
        crash.start();
        crash.join();
        Activity error = AppDriver.follow(login, 200);
        assertEquals("AppErrorActivity", error.getClass().getSimpleName());
        // Restarting exits with status 10, caught here; the asserts after the block then check
        // that the crash screen finished and SplashActivity was started.
        try {
            click(error, R2.id.btn_restart_app);
        } catch (SecurityException killed) {
            assertEquals("exit 10", killed.getMessage());
        } finally {
            System.setSecurityManager(before);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(error.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterARefusedRenewalTheNextStartReachesTheLoginScreen() throws Exception {
        AppDriver.allowPermissions();
        AppDriver.logIn("T1001", "teach123");
        // A token the server refuses plus an expired time makes renewal fail; two launches in a
        // row must both reach the login screen, so the failed renewal leaves nothing that skips
        // login on the next start.
        UserManager.saveAccessToken("0000");
        AppPreferences2.setExpiresTime(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        assertEquals("JobNumberLoginActivity", AppDriver.follow(AppDriver.launch(), 6000).getClass().getSimpleName());
        assertEquals("JobNumberLoginActivity", AppDriver.follow(AppDriver.launch(), 6000).getClass().getSimpleName());
    }

    @Test
    public void anAnswer401LogsOutToTheLoginScreen() throws Exception {
        AppDriver.allowPermissions();
        AppDriver.logIn("T1001", "teach123");
        UserManager.saveAccessToken("0000");
        // Here the expiry is left alone, yet the refused token still ends the launch at the login
        // screen with the user logged out.
        Activity screen = AppDriver.follow(AppDriver.launch(), 6000);
        assertEquals("JobNumberLoginActivity", screen.getClass().getSimpleName());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void jobNumberLoginRefusesThenBindsAPhoneOnFirstLogin() throws Exception {
        AppDriver.allowPermissions();
        Activity login = AppDriver.follow(AppDriver.launch(), 5000);
        pickFirstSchool(login);
        // An empty name and then an empty password each get their own prompt; toasts are matched
        // with contains.
        type(login, R2.id.et_name, "");
        type(login, R2.id.et_password, "");
        click(login, R2.id.btn_login);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("请输入用户名"));
        type(login, R2.id.et_name, "T1003");
        click(login, R2.id.btn_login);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("请输入登录密码"));
        type(login, R2.id.et_password, "wrong");
        click(login, R2.id.btn_login);
        // A wrong password keeps the login screen in front.
        assertEquals("JobNumberLoginActivity", AppDriver.follow(login, 1500).getClass().getSimpleName());
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("账号或密码错误"));

        // T1003's first login with the right password leads to binding a phone; binding with the
        // code that was sent opens the main screen and saves that phone.
        type(login, R2.id.et_password, "teach789");
        click(login, R2.id.btn_login);
        Activity bind = AppDriver.follow(login, 1500);
        assertEquals("BindMobileActivity", bind.getClass().getSimpleName());
        type(bind, R2.id.et_verify_code, sendSmsCode(bind, "13800000003"));
        click(bind, R2.id.btn_bind_mobile);
        Activity main = AppDriver.follow(bind, 3000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertEquals("13800000003", UserManager.loadUserInfo().getPhone());
    }

    @Test
    public void forgottenPasswordIsSetAfterTheSmsCode() throws Exception {
        AppDriver.allowPermissions();
        Activity login = AppDriver.follow(AppDriver.launch(), 5000);
        click(login, R2.id.tv_forget_password);
        Activity verify = AppDriver.follow(login, 500);
        String code = sendSmsCode(verify, "13800000002");
        // A wrong code that cannot equal the sent one must keep the verify screen in front and
        // give the expired-code toast.
        type(verify, R2.id.et_verify_code, "000000".equals(code) ? "111111" : "000000");
        click(verify, R2.id.btn_next);
        assertSame(verify, AppDriver.follow(verify, 1000));
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("验证码失效"));

        type(verify, R2.id.et_verify_code, code);
        click(verify, R2.id.btn_next);
        Activity reset = AppDriver.follow(verify, 1000);
        assertEquals("ForgetPasswordActivity", reset.getClass().getSimpleName());
        type(reset, R2.id.et_new_password, "fresh456");
        type(reset, R2.id.et_confirm_new_password, "fresh456");
        click(reset, R2.id.btn_submit);
        AppDriver.follow(reset, 1000);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("设置密码成功"));
        assertTrue(reset.isFinishing());

        // The login screen is still there under the others, and T1002 now logs in with the new
        // password.
        pickFirstSchool(login);
        type(login, R2.id.et_name, "T1002");
        type(login, R2.id.et_password, "fresh456");
        click(login, R2.id.btn_login);
        assertEquals("MainActivity", AppDriver.follow(login, 3000).getClass().getSimpleName());
    }

    @Test
    public void registerATeacherFromTheLoginScreenThenLogInByPhone() throws Exception {
        AppDriver.allowPermissions();
        Activity login = AppDriver.follow(AppDriver.launch(), 5000);
        pickFirstSchool(login);
        // The register link must be visible once a school has been picked.
        assertEquals(View.VISIBLE, login.findViewById(R2.id.tv_register).getVisibility());
        click(login, R2.id.tv_register);
        Activity verify = AppDriver.follow(login, 500);
        type(verify, R2.id.et_verify_code, sendSmsCode(verify, "13700000009"));
        click(verify, R2.id.btn_next);
        Activity register = AppDriver.follow(verify, 1000);
        assertEquals("RegisterNextActivity", register.getClass().getSimpleName());

        type(register, R2.id.et_name, "周杰");
        type(register, R2.id.et_job_number, "T1009");
        click(register, R2.id.ll_choose_school);
        pickRow(register, AppDriver.follow(register, 1000), R2.id.rv_school_list, "示范大学");
        click(register, R2.id.ll_choose_faculty);
        pickRow(register, AppDriver.follow(register, 1000), R2.id.rv_faculty_list, "信息学院");
        type(register, R2.id.et_password, "pw1009");
        // A mismatched confirmation is refused locally before any request.
        type(register, R2.id.et_confirm_password, "pw1010");
        click(register, R2.id.btn_register);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("两次输入密码不一致"));
        type(register, R2.id.et_confirm_password, "pw1009");
        click(register, R2.id.btn_register);
        // Registering finishes the form and opens MobileLoginActivity with the registered phone
        // already in the name field.
        Activity mobile = AppDriver.follow(register, 1000);
        assertTrue(register.isFinishing());
        assertEquals("MobileLoginActivity", mobile.getClass().getSimpleName());
        assertEquals("13700000009", ((EditText) mobile.findViewById(R2.id.et_name)).getText().toString());

        // The phone login chooses a school too, and the test follows the screen without confirming
        // any dialog.
        click(mobile, R2.id.ll_choose_school);
        AppDriver.follow(mobile, 1000);
        type(mobile, R2.id.et_password, "pw1009");
        click(mobile, R2.id.btn_login);
        assertEquals("MainActivity", AppDriver.follow(mobile, 3000).getClass().getSimpleName());
        // The faculty picked during registration is what the logged-in user carries.
        assertEquals("信息学院", UserManager.loadUserInfo().getFacultyName());
    }

    /** A tap; the looper then runs once, as between two taps of a user, which lets the next tap through. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Opens the school chooser, follows until its dialog shows, then confirms whatever that dialog
     * has selected and follows briefly so the choice takes effect.
     */
    private static void pickFirstSchool(Activity login) throws Exception {
        click(login, R2.id.ll_choose_school);
        AppDriver.follow(login, 1000);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.follow(login, 100);
    }

    /** Taps the row showing the name in a picker started for a result and hands its result back. */
    private static void pickRow(Activity caller, Activity picker, int listId, String name) throws Exception {
        assertTrue(AppDriver.texts(picker).toString(), AppDriver.texts(picker).contains(name));
        // Robolectric does not hand a finished activity's result to its caller, so the picker's
        // result code and intent are passed back by hand, keyed by the intent that started the
        // picker.
        JobsSession.tapRow((RecyclerView) picker.findViewById(listId), 0, 0);
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone on a verify screen, asks for a code and gives the code the stand-in sent. */
    private static String sendSmsCode(Activity screen, String phone) throws Exception {
        type(screen, R2.id.et_mobile, phone);
        click(screen, R2.id.btn_send_verify_code);
        AppDriver.follow(screen, 1000);
        return smsCode(phone);
    }

    /** The code of the last text message the stand-in sent to the phone. */
    private static String smsCode(String phone) {
        // Keeps the text of the last record for that phone, so a newer code replaces an older one.
        String text = null;
        for (JsonObject sms : server.store.all("sms")) {
            if (phone.equals(sms.get("phone").getAsString())) {
                text = sms.get("text").getAsString();
            }
        }
        // The code is the first run of six digits in the text; with no message for the phone the
        // text stays null and the matcher throws.
        Matcher code = Pattern.compile("\\d{6}").matcher(text);
        assertTrue(text, code.find());
        return code.group();
    }
}
