/*
 * Tests the main screen reached from the launcher, its home tab and tiles, the bulletin list and
 * detail, and the background services and manifest entries that startup brings in. openMain logs
 * in and follows the launcher to MainActivity. startedService pops the started-service queue to
 * run a service by hand, and tap, nextStarted and toast read what a tap did. The app-state tests
 * swap RxJava's computation scheduler for a TestScheduler, so 25-second reports advance only when
 * the test says so, and they reset it in finally. settle idles the main looper after every test.
 */
package com.telberel.rhythmschool.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.home.bulletin.BulletinActivity;
import com.telberel.rhythmschool.client.home.bulletin.BulletinDetailActivity;
import com.telberel.rhythmschool.receiver.AppJPushMessageReceiver;
import com.telberel.rhythmschool.service.AppStateService;
import com.telberel.rhythmschool.service.MobileInfoCollectService;
import com.telberel.rhythmschool.service.UuidService;
import com.torvinor.im.IMService;
import com.yanzhenjie.permission.Permission;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The main screen, home tab, bulletins and the background services, from the launcher. */
public class MainJobsTest extends StandInTest {

    /** Runs what the last taps left queued (ButterKnife takes taps again only once its queued reset has run). */
    @After
    public void settle() {
        // ButterKnife's click debouncing re-enables taps from a task posted to the main looper.
        // Idling here runs that reset, so the next test's first tap is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Logs in (storage permission granted, as a user would on the first start) and follows the launcher to the main screen. */
    public static Activity openMain() throws Exception {
        AppDriver.logIn("T1001", "teach123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        // Follows for 5000 ms and requires that the launcher ends on MainActivity.
        Activity main = AppDriver.follow(AppDriver.launch(), 5000);
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        return main;
    }

    /** The text of the latest toast (the app's toasts show it in a view of their own). */
    public static String toast() {
        // Collects every TextView under the toast's view. The result is List.toString, so a single
        // text reads as [text].
        List<String> texts = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), texts);
        return texts.toString();
    }

    /**
     * Walks depth-first and adds each TextView's text in child order.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String nextStarted() {
        // Pops the next started activity intent. The short class name is relative to the package,
        // like .client.main.MainActivity, and null means nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** A user's tap, a moment after the last one (the screens ignore a second tap in the same instant). */
    private static void tap(Activity screen, int id) {
        // Idling first runs the debounce reset that the last tap posted; without it, this click
        // would be ignored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    private static ServiceController<?> startedService(Class<? extends android.app.Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue of started services until one matches. Intents before the match are
        // consumed, so a later call cannot find a service that an earlier call skipped past.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                // Builds the service with the app's own intent, creates it, and gives it one start
                // command with flags 0 and start id 1.
                return Robolectric.buildService(type, i).create().startCommand(0, 1);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void mainScreenShowsThreeTabsLogsIntoImStartsServicesAndExitsOnDoubleBack() throws Exception {
        Activity main = openMain();
        // The three tabs are office, messages and mine.
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).containsAll(Arrays.asList("办公", "消息", "我的")));
        main.findViewById(R2.id.rb_mine).performClick();
        AppDriver.follow(main, 300);
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("李明"));
        // Another 3000 ms lets the IM login connect and the startup services get queued.
        AppDriver.follow(main, 3000);
        assertEquals(IMService.ConnectState.STATE_CONNECTED, IMService.getInstance().getConnectState());
        startedService(MobileInfoCollectService.class);
        startedService(AppStateService.class);

        // The first back press only shows the hint toast.
        main.onBackPressed();
        assertEquals("[再按一次后退键退出程序]", toast());
        // 2100 ms of real time puts the next press outside the double-press window, so that press
        // only warns again. The press right after it exits with status 0 and finishes the screen.
        Thread.sleep(2100);
        ShadowToast.reset();
        assertEquals(null, exitOf(main::onBackPressed));
        assertEquals("[再按一次后退键退出程序]", toast());
        assertFalse(main.isFinishing());
        assertEquals("exit 0", exitOf(main::onBackPressed));
        assertTrue(main.isFinishing());
    }

    /** Runs an action that should end the program; returns "exit <status>" as the program asked, or null. */
    @SuppressWarnings("removal")
    private static String exitOf(Runnable action) {
        // Replaces the security manager for the action only: every permission check passes, and
        // System.exit throws a SecurityException whose message carries the status. The old manager
        // is restored in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void homeShowsBannerBulletinsAndLatestCardAndItsTilesOpenTheirScreens() throws Exception {
        Activity main = openMain();
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("期末考试将于第18周进行，请各位老师提前做好准备。", "自下周起图书馆开放时间调整为8:00-22:00。")));
        ViewGroup banner = main.findViewById(R2.id.convenientBanner);
        // The banner's first child is its RecyclerView, which holds two pages.
        assertEquals(2, ((RecyclerView) banner.getChildAt(0)).getAdapter().getItemCount());
        // the card shows the next of today's courses, or after the last one today's meeting
        String title = ((TextView) main.findViewById(R2.id.tv_home_new_title)).getText().toString();
        assertTrue(texts.toString(), title.equals("最新课程") && (texts.contains("高等数学") || texts.contains("程序设计基础"))
                || title.equals("最新会议") && texts.contains("全校教学工作会"));
        // Clears the activities started so far, so that nextStarted reads only those started by
        // the taps below.
        shadowOf(main.getApplication()).clearNextStartedActivities();

        // The card opens whichever detail matches its title.
        main.findViewById(R2.id.fl_new_meeting).performClick();
        Activity detail = AppDriver.follow(main, 1000);
        assertEquals(title.equals("最新课程") ? "CourseDetailActivity" : "MeetingDetailActivity", detail.getClass().getSimpleName());
        main.findViewById(R2.id.vt1).performClick();
        assertEquals(".client.home.bulletin.BulletinActivity", nextStarted());
        // From here on, taps are spaced by tap, because the screens take two clicks in the same
        // instant as one.
        tap(main, R2.id.ll_highly_recommented);
        Intent recommended = shadowOf(main.getApplication()).getNextStartedActivity();
        // The recommended tile passes cover id 1 as a String extra.
        assertEquals("1", recommended.getStringExtra("cover_id"));
        tap(main, R2.id.ll_home_course);
        assertEquals(".client.course.CourseTableActivity", nextStarted());
        tap(main, R2.id.ll_home_meeting);
        assertEquals(".client.home.meeting.MeetingActivity", nextStarted());
    }

    @Test
    public void recommendedScreenShowsItsTilesAndOpensCourseMeetingAndStatistics() throws Exception {
        AppDriver.logIn("T1001", "teach123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.telberel.rhythmschool.client.home.HighlyRecommentedActivity.class)
                .putExtra("cover_id", "1");
        Activity screen = AppDriver.follow(AppDriver.start(intent), 500);
        GridView grid = screen.findViewById(R2.id.gvFunctionComponent);
        // There are eight tiles. Each is built fresh by the adapter and clicked, and whatever it
        // started is recorded.
        assertEquals(8, grid.getCount());
        List<String> titles = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            collect(tile, titles);
            // performItemClick receives the tile view, its position, and i as its id.
            grid.performItemClick(tile, i, i);
            opened.add(nextStarted());
        }
        assertEquals("[课程管理, 快速会议, 考勤查询, 校园生活, 校园社团, 校园办公, 失物招领, 校园广场]", titles.toString());
        assertEquals("[.client.course.CourseTableActivity, .client.home.meeting.MeetingActivity, "
                + ".client.home.statistics.AttendanceStatisticsActivity, null, null, null, null, null]", opened.toString());
        assertEquals("[正在紧张开发中...]", toast());
    }

    @Test
    public void appStateIsReportedAtStartThenEvery25SecondsAsForegroundOrBackground() throws Exception {
        // From here, every computation-scheduler timer runs on this TestScheduler, so the
        // 25-second report fires only when advanceTimeBy moves the clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            Activity main = openMain();
            ServiceController<?> service = startedService(AppStateService.class);
            AppDriver.follow(main, 1000);
            // The service runs in the foreground, with a notification.
            assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
            // me is read from the store once and the checks below read it again, so the server
            // must update this same JsonObject in place. appState 1 is reported at start.
            JsonObject me = server.store.all("users").get(0);
            assertEquals(1, me.get("appState").getAsInt());
            long first = me.get("appStateTime").getAsLong();

            // A running task whose top activity is MainActivity makes the app count as foreground
            // for the next report.
            ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
            top.topActivity = new ComponentName(main, MainActivity.class);
            shadowOf(am).setTasks(Collections.singletonList(top));
            // Sleeps 5 ms of real time so the next report's time is strictly larger.
            Thread.sleep(5);
            clock.advanceTimeBy(25, TimeUnit.SECONDS);
            AppDriver.follow(main, 1000);
            assertEquals(1, me.get("appState").getAsInt());
            assertTrue(me.get("appStateTime").getAsLong() > first);

            // With no running tasks, the next report gives state 3 instead of 1.
            shadowOf(am).setTasks(Collections.emptyList());
            clock.advanceTimeBy(25, TimeUnit.SECONDS);
            AppDriver.follow(main, 1000);
            assertEquals(3, me.get("appState").getAsInt());
            service.destroy();
        } finally {
            // Resetting in finally keeps the TestScheduler from leaking into later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void appStateIsReportedEvery25SecondsAgainAfterLogOutAndANewLogIn() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            Activity main = openMain();
            ServiceController<?> before = startedService(AppStateService.class);
            // Logs out from the mine tab with the exit button and the confirm dialog's positive
            // button, which leads to the login screen.
            tap(main, R2.id.rb_mine);
            tap(main, R2.id.btn_exit_app);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Activity login = AppDriver.follow(main, 1500);
            before.destroy(); // the system ends the service the log-out stopped
            ((EditText) login.findViewById(R2.id.et_name)).setText("T1001");
            ((EditText) login.findViewById(R2.id.et_password)).setText("teach123");
            // tap idles first, so the login click is taken after the earlier taps.
            tap(login, R2.id.btn_login);
            Activity again = AppDriver.follow(login, 3000);
            assertTrue(again.getClass().getName(), again instanceof MainActivity);
            // The new log-in starts a fresh AppStateService, and its 25-second timer must also run
            // on the TestScheduler.
            ServiceController<?> service = startedService(AppStateService.class);
            AppDriver.follow(again, 1000);
            JsonObject me = server.store.all("users").get(0);
            long first = me.get("appStateTime").getAsLong();
            Thread.sleep(5);
            clock.advanceTimeBy(25, TimeUnit.SECONDS);
            AppDriver.follow(again, 1000);
            assertTrue(me.get("appStateTime").getAsLong() > first);
            service.destroy();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void deviceInfoIsUploadedOnceAtStart() throws Exception {
        Activity main = openMain();
        startedService(MobileInfoCollectService.class);
        AppDriver.follow(main, 1000);
        List<JsonObject> feedbacks = server.store.all("feedbacks");
        // The last feedback record is the one the upload added. It has type 2, the user's id and
        // contact, and a report text that names the app version.
        JsonObject last = feedbacks.get(feedbacks.size() - 1);
        assertEquals(2, last.get("type").getAsInt());
        assertEquals("1001", last.get("userId").getAsString());
        assertEquals("13800000001", last.get("contact").getAsString());
        assertTrue(last.get("retroaction").getAsString(), last.get("retroaction").getAsString().contains("App版本            :律动校园 - v2.1.6"));
    }

    @Test
    public void mainStartsTheUuidServiceThatWritesTheDeviceUuidOnce() throws Exception {
        // Deleting the uuid file first makes the service write a new one.
        new File(Environment.getExternalStorageDirectory(), "uuid-FYG151293GGsj12sd23jnas23").delete();
        Activity main = openMain();
        startedService(UuidService.class);
        AppDriver.follow(main, 500);
        String uuid = UuidService.helper.readUuid();
        // Expects a 36-character UUID made of lower-case hex digits and dashes.
        assertTrue(String.valueOf(uuid), uuid.matches("[0-9a-f-]{36}"));
        // A second service run, with no intent, must find the file and leave the value unchanged.
        Robolectric.buildService(UuidService.class).create().startCommand(0, 1);
        AppDriver.follow(main, 500);
        assertEquals(uuid, UuidService.helper.readUuid());
    }

    @Test
    public void pushReceiverIsDeclaredAndBothFileProvidersServeTheirFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        // The manifest must resolve the push action, limited to the app's package, to the app's
        // own receiver.
        assertEquals(AppJPushMessageReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        File root = Environment.getExternalStorageDirectory();
        // Each case pairs a FileProvider authority with a path under external storage that the
        // provider serves.
        String[][] cases = {{"com.telberel.rhythmschool.provider", "rhythmschool/resource_dir/a.txt"},
                {"com.telberel.rhythmschool.file.provider", "rhythmschool/temp_images_dir/b.txt"}};
        for (String[] c : cases) {
            File file = new File(root, c[1]);
            file.getParentFile().mkdirs();
            // The content is the path text itself, which is ASCII, so its length in chars equals
            // the byte size: 31 bytes for a.txt and 34 for b.txt.
            Files.write(file.toPath(), c[1].getBytes(StandardCharsets.UTF_8));
            Uri uri = FileProvider.getUriForFile(app, c[0], file);
            assertEquals(c[0], uri.getAuthority());
            // Querying the uri returns one row with the display name and size columns.
            try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(file.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(c[1].length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }

    @Test
    public void bulletinListOpensDetailThatSendsItsReceiptAndDeletes() throws Exception {
        // Runs as a different teacher, T1002, whose bulletins include one not yet viewed.
        AppDriver.logIn("T1002", "teach456");
        Activity list = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), BulletinActivity.class)), 1000);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("关于期末考试安排的通知", "图书馆开放时间调整", "未查看")));
        // The exam notice is listed above the library notice.
        assertTrue(texts.indexOf("关于期末考试安排的通知") < texts.indexOf("图书馆开放时间调整"));

        RecyclerView rows = findRecycler(list.getWindow().getDecorView());
        // The list is measured and laid out by hand at 480 by 1600, so view holders exist for
        // findViewHolderForAdapterPosition.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.follow(list, 1000);
        assertTrue(detail instanceof BulletinDetailActivity);
        assertTrue(AppDriver.texts(detail).contains("期末考试将于第18周进行，请各位老师提前做好准备。"));
        // Letting the list run shows the first bulletin marked as viewed once the detail has sent
        // its receipt.
        AppDriver.follow(list, 500);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("已查看"));

        // The delete menu item shows a DialogFragment tagged del_bulletin. Its confirm button
        // deletes the bulletin and finishes the detail.
        shadowOf(detail).clickMenuItem(R2.id.menu_del_bulletin);
        AppDriver.follow(detail, 300);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("del_bulletin");
        dialog.getView().findViewById(R2.id.btn_confirm).performClick();
        AppDriver.follow(detail, 1000);
        assertTrue(detail.isFinishing());
        AppDriver.follow(list, 500);
        assertFalse(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("关于期末考试安排的通知"));
        assertTrue(AppDriver.texts(list).contains("图书馆开放时间调整"));

        // Back from the bulletin list starts MainActivity.
        list.onBackPressed();
        assertEquals(".client.main.MainActivity", nextStarted());
    }

    private static RecyclerView findRecycler(View view) {
        // Searches depth-first and returns the first RecyclerView found, or null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
