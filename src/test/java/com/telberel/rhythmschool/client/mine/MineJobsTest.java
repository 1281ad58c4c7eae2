/*
 * Drives the mine tab and the screens it opens under Robolectric. The tests tap views, follow the
 * activities those taps start with AppDriver, and then check toasts, dialogs, the user saved by
 * UserManager and the records kept in the server's store. The helpers idle the main looper before
 * tapping, search view trees for a text or for edit fields, confirm the newest alert dialog and
 * read the next started intent. Each test logs in or opens the main screen itself, so no test
 * depends on another's state beyond what the @After step clears.
 */
package com.telberel.rhythmschool.client.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.google.gson.JsonObject;
import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.common.PermissionGuideHelperActivity;
import com.telberel.rhythmschool.client.main.MainJobsTest;
import com.telberel.rhythmschool.client.mine.adapter.AppThemesAdapter;
import com.telberel.rhythmschool.client.mine.model.ThemeConfig;
import com.telberel.rhythmschool.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** The mine tab and the screens it opens, personal info, changing the phone, settings, themes, the guide. */
public class MineJobsTest extends StandInTest {

    /**
     * Runs what the last taps left queued (ButterKnife takes taps again only once its queued reset has run),
     * and stops the IM client that the main screen started (the settings screen's log-out leaves it running).
     */
    @After
    public void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImKitWrapper.stopImService();
    }

    /**
     * Builds an explicit intent for the screen, starts it through AppDriver and hands back
     * whatever activity AppDriver.follow returns for it with the value 500.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen)), 500);
    }

    /**
     * Pops the next intent recorded by the shadow application and gives its short class name,
     * relative to the package, as in .client.mine.FeedbackActivity; null means nothing was started
     * since the last pop.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static void tap(View view) {
        // Idling first lets a reset posted by the previous tap run, so two taps in a row are not
        // merged into one by the click guard.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Depth-first search that checks a view before its children and takes children in index order;
     * the first TextView whose whole text equals the argument wins, and buttons count because
     * Button extends TextView.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match gives null, so a tap on the result fails with a NullPointerException rather
        // than silently doing nothing.
        return null;
    }

    /**
     * Clicks the positive button of the newest dialog, then idles so the work its listener posts
     * runs before the caller continues; it fails if no AlertDialog has been shown.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear scan of the users records for a matching id string; a missing user gives null, so
     * chained get calls throw.
     */
    private static JsonObject user(String id) {
        for (JsonObject u : server.store.all("users")) {
            if (u.get("id").getAsString().equals(id)) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void mineShowsTheProfileOpensItsEntriesAndLogsOut() throws Exception {
        // The mine tab must show the user's name, the job number line and the version line.
        Activity main = MainJobsTest.openMain();
        tap(main.findViewById(R2.id.rb_mine));
        AppDriver.follow(main, 300);
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("李明", "工号：T1001", "当前版本: V2.1.6")));
        // Each row is tapped in turn and the next started activity recorded, so this array's order
        // must match the expected list below; the check-update row starts no activity, hence the
        // trailing null.
        int[] rows = {R2.id.ll_personal_info, R2.id.ll_group_list, R2.id.ll_statistics, R2.id.ll_feedback, R2.id.ll_helper, R2.id.ll_about_us, R2.id.ll_check_update};
        List<String> opened = new ArrayList<>();
        for (int row : rows) {
            tap(main.findViewById(row));
            opened.add(nextStarted());
        }
        assertEquals("[.client.mine.PersonalInfoActivity, .client.mine.group.GroupActivity, "
                + ".client.home.statistics.AttendanceStatisticsActivity, .client.mine.FeedbackActivity, "
                + ".client.mine.AppHelperActivity, .client.mine.AboutUsActivity, null]", opened.toString());

        // Log-out asks for confirmation first; only after the positive button does following the
        // main screen reach the job-number login with the user logged out.
        tap(main.findViewById(R2.id.btn_exit_app));
        assertEquals("您确认要退出当前账号吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmLatestDialog();
        Activity login = AppDriver.follow(main, 1500);
        assertEquals("JobNumberLoginActivity", login.getClass().getSimpleName());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void feedbackIsSentAndAboutShowsTheVersion() throws Exception {
        AppDriver.logIn("T1001", "teach123");
        Activity feedback = open(FeedbackActivity.class);
        // An empty submit is refused locally with a prompt toast.
        tap(withText(feedback.getWindow().getDecorView(), "提交"));
        assertEquals("[请输入反馈内容]", MainJobsTest.toast());
        List<EditText> fields = new ArrayList<>();
        // Fields are collected in layout order; the test relies on the content field coming first
        // and the contact phone second.
        collectEdits(feedback.getWindow().getDecorView(), fields);
        fields.get(0).setText("希望增加夜间模式");
        fields.get(1).setText("13800000001");
        tap(withText(feedback.getWindow().getDecorView(), "提交"));
        AppDriver.follow(feedback, 1000);
        assertEquals("[感谢您的反馈]", MainJobsTest.toast());
        assertTrue(feedback.isFinishing());
        List<JsonObject> all = server.store.all("feedbacks");
        // The last feedbacks record is the one just sent; its type and text are checked against
        // what the screen submitted.
        JsonObject sent = all.get(all.size() - 1);
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("希望增加夜间模式", sent.get("retroaction").getAsString());

        Activity about = open(AboutUsActivity.class);
        // The about screen writes the version with a lower-case v, unlike the mine tab.
        assertTrue(AppDriver.texts(about).toString(), AppDriver.texts(about).toString().contains("v2.1.6"));
    }

    /**
     * Appends every EditText in depth-first child order; an EditText's own children are not
     * searched.
     */
    private static void collectEdits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void personalInfoChangesGenderUploadsAvatarAndOpensChangePhone() throws Exception {
        AppDriver.logIn("T1001", "teach123");
        Activity info = open(PersonalInfoActivity.class);
        assertTrue(AppDriver.texts(info).toString(), AppDriver.texts(info).containsAll(
                java.util.Arrays.asList("李明", "T1001", "男", "示范大学", "信息学院", "13800000001")));
        // Until the menu item has been clicked, the gender row opens no dialog.
        tap(info.findViewById(R2.id.ll_update_gender));
        assertNull(ShadowAlertDialog.getLatestDialog());

        // The first menu click makes the rows editable and the next one saves, so each later edit
        // below starts with another click.
        shadowOf(info).clickMenuItem(R2.id.menu_person_info);
        tap(info.findViewById(R2.id.ll_update_gender));
        confirmLatestDialog();
        assertEquals("女", ((TextView) info.findViewById(R2.id.tv_user_gender)).getText().toString());
        shadowOf(info).clickMenuItem(R2.id.menu_person_info);
        AppDriver.follow(info, 1000);
        assertEquals("[更新成功]", MainJobsTest.toast());
        // Choosing the other gender in the dialog is stored as sex 2, both on the server and in
        // the local user.
        assertEquals(2, user("1001").get("sex").getAsInt());
        assertEquals(2, UserManager.loadUserInfo().getSex());

        shadowOf(info).clickMenuItem(R2.id.menu_person_info);
        tap(info.findViewById(R2.id.iv_user_avatar));
        // Tapping the avatar starts the Boxing picker; its intent is reused below to hand back a
        // result as if a file had been picked.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.bilibili.boxing_impl.ui.BoxingActivity", camera.getComponent().getClassName());
        File photo = new File(info.getCacheDir(), "avatar.png");
        // The decoded bytes are written to the cache directory, and that file's path goes back in
        // Boxing.EXTRA_RESULT, the list extra the picker fills.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        AppDriver.follow(info, 1500);
        assertEquals("[头像上传成功]", MainJobsTest.toast());
        JsonObject avatar = null;
        // Keeps the last resources record with function 4 whose relId is 1001; its id must be the
        // pictureId both locally and on the server.
        for (JsonObject r : server.store.all("resources")) {
            if (r.get("function").getAsInt() == 4 && r.get("relId").getAsString().equals("1001")) {
                avatar = r;
            }
        }
        assertNotNull(avatar);
        assertEquals(avatar.get("id").getAsString(), UserManager.loadUserInfo().getPictureId());
        assertEquals(avatar.get("id").getAsString(), user("1001").get("pictureId").getAsString());

        // Saved after the new avatar: the profile is sent and keeps that avatar.
        shadowOf(info).clickMenuItem(R2.id.menu_person_info);
        AppDriver.follow(info, 1000);
        assertEquals("[更新成功]", MainJobsTest.toast());
        assertEquals(avatar.get("id").getAsString(), UserManager.loadUserInfo().getPictureId());

        shadowOf(info).clickMenuItem(R2.id.menu_person_info);
        tap(info.findViewById(R2.id.ll_update_mobile));
        // The change-phone row only starts ResetMobileActivity; the phone change itself is covered
        // by the next test.
        assertEquals(".client.mine.account.ResetMobileActivity", nextStarted());
    }

    @Test
    public void boundPhoneIsChangedWithTheSmsCode() throws Exception {
        AppDriver.logIn("T1002", "teach456");
        Activity info = open(PersonalInfoActivity.class);
        // The info screen stays open underneath, so the test can check that it shows the new
        // number once the reset finishes.
        Activity reset = open(com.telberel.rhythmschool.client.mine.account.ResetMobileActivity.class);
        EditText phone = reset.findViewById(R2.id.etMobile);
        EditText code = reset.findViewById(R2.id.etVerifyCode);
        View send = reset.findViewById(R2.id.btnSendVerifyCode);
        // A nine-digit number fails the local length check and no request is made.
        phone.setText("138000000");
        tap(send);
        assertEquals("[请输入11位手机号码]", MainJobsTest.toast());
        phone.setText("13800000001");
        tap(send);
        AppDriver.follow(reset, 1000);
        assertEquals("[发送验证码失败]", MainJobsTest.toast());

        // Spaces are accepted: the sms record holds only the digits, 13900000099, and the send
        // button is disabled once the code has gone out.
        phone.setText("139 0000 0099");
        tap(send);
        AppDriver.follow(reset, 1000);
        assertEquals("[已向您的手机发送验证码]", MainJobsTest.toast());
        assertFalse(send.isEnabled());
        List<JsonObject> sms = server.store.all("sms");
        JsonObject last = sms.get(sms.size() - 1);
        assertEquals("13900000099", last.get("phone").getAsString());
        // The code is the first six digits left after every non-digit is stripped from the
        // message, so this relies on no other digit coming before the code.
        String sent = last.get("text").getAsString().replaceAll("\\D", "").substring(0, 6);
        // Picks a wrong code that can never equal the sent one: 111111 if the code was 000000,
        // otherwise 000000; the screen must reject it and stay open.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        tap(withText(reset.getWindow().getDecorView(), "确定"));
        AppDriver.follow(reset, 1000);
        assertEquals("[验证码失效]", MainJobsTest.toast());
        assertFalse(reset.isFinishing());

        // The right code finishes the screen and updates the server, the still-open info screen
        // and the local user alike.
        code.setText(sent);
        tap(withText(reset.getWindow().getDecorView(), "确定"));
        AppDriver.follow(reset, 1500);
        assertTrue(reset.isFinishing());
        assertEquals("13900000099", user("1002").get("phone").getAsString());
        assertEquals("13900000099", ((TextView) info.findViewById(R2.id.tv_mobile)).getText().toString());
        assertEquals("13900000099", UserManager.loadUserInfo().getPhone());
    }

    @Test
    public void settingsFromTheMineTabClearsTheCacheAndLogsOut() throws Exception {
        Activity main = MainJobsTest.openMain();
        tap(main.findViewById(R2.id.rb_mine));
        // This view id comes from R rather than R2 because it is looked up on the running main
        // screen.
        tap(main.findViewById(com.telberel.rhythmschool.R.id.ll_system_setting));
        Activity settings = AppDriver.follow(main, 500);
        assertTrue(settings.getClass().getName(), settings instanceof SystemSettingActivity);
        tap(settings.findViewById(R2.id.ll_clear_cache));
        // The success toast is checked only after following the settings screen for 2100.
        AppDriver.follow(settings, 2100);
        assertEquals("[清理成功]", MainJobsTest.toast());
        // Exiting from settings also asks for confirmation, and it finishes the settings screen as
        // well as reaching the login.
        tap(settings.findViewById(R2.id.tv_exit));
        confirmLatestDialog();
        Activity login = AppDriver.follow(settings, 1500);
        assertEquals("JobNumberLoginActivity", login.getClass().getSimpleName());
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void themeListMarksTheThemeInUse() throws Exception {
        // The opened screen only serves as a context for the ListView; rows are built directly
        // with getView, so no layout pass is needed.
        Activity host = open(PermissionGuideHelperActivity.class);
        ListView list = new ListView(host);
        list.setAdapter(new AppThemesAdapter(ThemeConfig.getThemes()));
        List<String> names = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R2.id.tv_theme_name)).getText().toString());
            checked.add(row.findViewById(R2.id.iv_choose_theme).getVisibility() == View.VISIBLE);
        }
        assertEquals("[魔力红, 科技蓝, 青春绿]", names.toString());
        // Only the first row's check image is visible.
        assertEquals("[true, false, false]", checked.toString());
    }

    @Test
    public void aStorageRefusalThatMayBeAskedAgainOpensThePermissionGuide() throws Exception {
        AppDriver.logIn("T1001", "teach123");
        // Launching while logged in, without granted permissions, ends on PermissionActivity,
        // which has asked for permissions.
        Activity ask = AppDriver.follow(AppDriver.launch(), 5000);
        assertEquals("PermissionActivity", ask.getClass().getSimpleName());
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) { // refused without "don't ask again"
            shadowOf(ask.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Both permissions are denied with a rationale still allowed, which must open the
        // permission guide; the result array has two entries, matching the two permissions
        // requested.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Activity guide = AppDriver.follow(ask, 500);
        assertTrue(guide.getClass().getName(), guide instanceof PermissionGuideHelperActivity);
        assertNotNull(((AppCompatActivity) guide).getSupportActionBar());
        // The guide shows exactly two texts, the app name in its action bar and the instruction,
        // in this order.
        assertEquals(java.util.Arrays.asList(guide.getString(com.telberel.rhythmschool.R.string.app_name),
                "若拒绝了应用所需的权限，请打开手机的“设置 → 应用 → 本应用 → 权限”，允许存储等权限后再回到应用。"), AppDriver.texts(guide));
    }
}
