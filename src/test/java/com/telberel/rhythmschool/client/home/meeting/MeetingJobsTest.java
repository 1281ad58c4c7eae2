/*
 * Drives the meeting screens end to end under Robolectric as teacher T1001: the meeting list
 * opened from home, a meeting's detail with signing in and its file, vote and seat tiles, the
 * host's self-refreshing sign-in QR code, seat charts read through the SeatTable's checker, seat
 * plans from SeatAssigner, and joining meetings and courses by code. Each test starts a screen
 * through AppDriver, lets time pass with AppDriver.follow and checks the screen that follow
 * returns. Fragments that no screen hosts are shown inside the empty Host activity.
 * StatisticsJobsTest reuses the public clickRow helper.
 */
package com.telberel.rhythmschool.client.home.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qfdqc.views.seattable.SeatTable;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.common.GenerateQRCodeActivity;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.join.JoinMeetingAndCourseActivity;
import com.telberel.rhythmschool.client.common.resource.SharedResourceActivity;
import com.telberel.rhythmschool.client.common.seat.GenerateSeatPlaceActivity;
import com.telberel.rhythmschool.client.common.seat.ShowSeatActivity;
import com.telberel.rhythmschool.client.common.seat.ShowStudentSeatActivity;
import com.telberel.rhythmschool.client.common.vote.VoteActivity;
import com.telberel.rhythmschool.utils.MeetingScheduleUtils;
import com.telberel.rhythmschool.utils.SeatAssigner;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.MeetingInfo;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.service.CourseApi;
import com.yanzhenjie.permission.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Meetings, their detail and sign-in, seats, the sign-in QR code, joining by invitation code. */
@Config(qualifiers = "w480dp-h2000dp")
public class MeetingJobsTest extends StandInTest {

    /** A screen of the app for the fragments that no screen hosts yet. */
    public static class Host extends BaseActivity {
    }

    /**
     * Every test here runs logged in as the same teacher, because the meetings listed and the host
     * rights asserted below belong to that account.
     */
    @Before
    public void logInAsFirstTeacher() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    /** Taps the row of a list on the screen that shows the given text. */
    public static void clickRow(Activity screen, String text) {
        // The search is depth-first from the decor view, so the first TextView whose whole text
        // equals the argument wins; a partial match is never found.
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + AppDriver.texts(screen), view);
        // Climbs to the view that the RecyclerView holds directly, which is the row's item view
        // that list adapters listen on; the text must therefore sit inside a RecyclerView row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Returns the first TextView in child order whose text equals text, or null when nothing under
     * view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Confirms the app's confirm dialog now showing. */
    public static void confirm(Activity screen) throws Exception {
        // Clicks btn_confirm in the most recent dialog, then lets 100 ms pass so its click handler
        // can run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.follow(screen, 100);
    }

    /**
     * Reads the private seatChecker field of the screen's seatView by reflection. That object
     * answers which seats are valid and which are sold, using zero-based row then column:
     * mySeatInTheMeetingRoom reads row 2, column 1 as 3排2座.
     */
    private static SeatTable.SeatChecker seats(Activity screen) throws Exception {
        Field checker = SeatTable.class.getDeclaredField("seatChecker");
        checker.setAccessible(true);
        return (SeatTable.SeatChecker) checker.get(screen.findViewById(R.id.seatView));
    }

    /**
     * Sets the target class on the given intent itself, keeping its extras, starts it through
     * AppDriver, and lets millis pass before returning the screen that follow yields.
     */
    private static Activity start(Class<? extends Activity> type, Intent extras, long millis) throws Exception {
        return AppDriver.follow(AppDriver.start(extras.setClass(RuntimeEnvironment.getApplication(), type)), millis);
    }

    /** Runs what is due on the main looper, its clock kept, until the Wi-Fi scan run on the io thread has shown its result. */
    private static void awaitScan(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Waits at most 100 rounds of 20 ms, about two seconds of real time, for the background
        // thread. Each idle runs only main-looper tasks that are already due and does not move the
        // clock, so countdown timers do not advance while waiting.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Opens 会议 and taps the meeting of that name: its detail screen. */
    private static Activity openMeeting(String name) throws Exception {
        // The 1500 ms lets the list load before the row is looked up.
        Activity meetings = start(MeetingActivity.class, new Intent(), 1500);
        clickRow(meetings, name);
        return AppDriver.follow(meetings, 1500);
    }

    /**
     * setup() creates, starts and resumes the Host activity. commitNow adds the fragment at once,
     * so its views exist when this method returns.
     */
    private static Activity host(android.support.v4.app.Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void meetingsFromHomeAndSigningIn() throws Exception {
        // The permission is granted before launch, as MainJobsTest.openMain also does, and the
        // launcher is then followed for 6000 ms to the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        Activity main = AppDriver.follow(AppDriver.launch(), 6000);
        main.findViewById(R2.id.ll_home_meeting).performClick();
        Activity meetings = AppDriver.follow(main, 1500);
        assertTrue(meetings instanceof MeetingActivity);
        assertTrue(AppDriver.texts(meetings).toString(), AppDriver.texts(meetings).containsAll(Arrays.asList("教研室例会", "期中教学检查", "全校教学工作会")));
        // The teacher both hosts and attends this meeting, and the list must merge the two roles
        // into a single row.
        assertEquals("a meeting I host and attend shows once", 1, Collections.frequency(AppDriver.texts(meetings), "教研室例会"));

        clickRow(meetings, "全校教学工作会");
        Activity detail = AppDriver.follow(meetings, 1500);
        assertTrue(detail instanceof MeetingDetailActivity);
        // For a meeting the teacher does not host, the detail shows 1 attendee and 0 signed in,
        // and no QR-code button.
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).containsAll(Arrays.asList("3", "参会人员 (1)", "签到人数：0")));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_qr_code_sign).getVisibility());
        // Signing in hides the button, shows the success icon and raises the count from 0 to 1.
        detail.findViewById(R.id.btn_sign).performClick();
        AppDriver.follow(detail, 1500);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_sign_success).getVisibility());
        assertTrue(AppDriver.texts(detail).contains("签到人数：1"));
    }

    @Test
    public void meetingTilesOpenTheMeetingsFilesVotesAndMySeat() throws Exception {
        // Every tile is opened from the same detail activity, so each later clickRow searches that
        // detail screen again.
        Activity detail = openMeeting("全校教学工作会");
        clickRow(detail, "资源共享");
        Activity files = AppDriver.follow(detail, 1500);
        assertTrue(files instanceof SharedResourceActivity);
        assertTrue(AppDriver.texts(files).toString(), AppDriver.texts(files).contains("会议纪要.txt"));
        clickRow(detail, "投票");
        Activity votes = AppDriver.follow(detail, 1500);
        assertTrue(votes instanceof VoteActivity);
        assertTrue(AppDriver.texts(votes).toString(), AppDriver.texts(votes).contains("会场安排(全校教学工作会)"));
        clickRow(detail, "座位");
        Activity seat = AppDriver.follow(detail, 1500);
        // The seat tile shows the room name and the teacher's seat in this meeting, row 3, seat 2.
        assertTrue(AppDriver.texts(seat).toString(), AppDriver.texts(seat).containsAll(Arrays.asList("行政楼301会议室", "座次：3排2座")));
    }

    @Test
    public void hostShowsTheSignInQrCodeThatRefreshesEveryFiveSeconds() throws Exception {
        // A single scan result with a BSSID gives the QR generator a Wi-Fi network to use.
        // Location permissions are granted because Android gates Wi-Fi scan results behind them.
        ScanResult wifi = new ScanResult();
        wifi.BSSID = "aa:bb:cc:dd:ee:ff";
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(wifi));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Activity detail = openMeeting("教研室例会");
        // As host of this meeting, the teacher sees member management and the QR button but no
        // sign-in button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_member_management).getVisibility());
        detail.findViewById(R.id.btn_qr_code_sign).performClick();
        Activity qr = AppDriver.follow(detail, 300);
        assertTrue(qr instanceof GenerateQRCodeActivity);
        assertEquals("教研室例会", qr.getTitle().toString());
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // The code is built off the main thread, so the test waits until the image view has a
        // drawable.
        awaitScan(() -> code.getDrawable() != null);
        // The bitmap is kept so it can be compared by identity after the refresh.
        Object first = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The countdown starts at 5 seconds. After 1000 ms it reads 4, and 4000 ms later the code
        // is rebuilt as a new Bitmap object.
        assertTrue(AppDriver.texts(qr).toString(), AppDriver.texts(qr).contains("5 秒后刷新二维码"));
        AppDriver.follow(qr, 1000);
        assertTrue(AppDriver.texts(qr).contains("4 秒后刷新二维码"));
        AppDriver.follow(qr, 4000);
        // Waits for the background rebuild to replace the bitmap before the identity check.
        awaitScan(() -> ((BitmapDrawable) code.getDrawable()).getBitmap() != first);
        assertNotSame(first, ((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void choosesARoomAndPlansWeeklySittingsAndSeats() throws Exception {
        // Tapping a room name finishes the host and puts the chosen MeetingInfo into the result
        // intent under meeting_info.
        Activity host = host(ChooseMeetingRoomFragment.newInstance());
        AppDriver.follow(host, 1000);
        host.findViewById(R.id.tv_room_name).performClick();
        assertTrue(host.isFinishing());
        MeetingInfo room = (MeetingInfo) shadowOf(host).getResultIntent().getSerializableExtra("meeting_info");
        assertEquals("行政楼301会议室", room.getName());

        // set() changes the fields only down to seconds, so both calendars keep the current
        // milliseconds. The span is nineteen days, and three weekly entries are expected within
        // it.
        Calendar from = Calendar.getInstance();
        from.set(2027, Calendar.MARCH, 1, 9, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2027, Calendar.MARCH, 20, 9, 0, 0);
        assertEquals(3, MeetingScheduleUtils.buildWeeklyDetails(from, to, 1).size());
        // Seats are handed out in list order over the room's layout. The first id gets row 1 seat
        // 1, and the fifth id, 2003, lands in row 3 seat 1.
        Map<Integer, String> plan = SeatAssigner.assignSeats(room.getSeat(), Arrays.asList(1001, 1002, 2001, 2002, 2003));
        assertEquals("1排1座", plan.get(1001));
        assertEquals("3排1座", plan.get(2003));
    }

    @Test
    public void myMeetingsSearchedByKeyword() throws Exception {
        // This is the fragment from the mine package, shown inside the Host activity.
        com.telberel.rhythmschool.client.mine.MeetingListFragment mine = com.telberel.rhythmschool.client.mine.MeetingListFragment.newInstance();
        Activity host = AppDriver.follow(host(mine), 1500);
        assertTrue(AppDriver.texts(host).toString(), AppDriver.texts(host).containsAll(Arrays.asList("教研室例会", "期中教学检查")));
        // search filters the loaded list so that only the meeting whose name contains the keyword
        // remains.
        mine.search("检查");
        AppDriver.follow(host, 1500);
        assertTrue(AppDriver.texts(host).contains("期中教学检查"));
        assertFalse(AppDriver.texts(host).contains("教研室例会"));
        // Rows of the filtered list still open the meeting detail.
        clickRow(host, "期中教学检查");
        assertTrue(AppDriver.follow(host, 1000) instanceof MeetingDetailActivity);
    }

    @Test
    public void personnelOfAMeetingFromItsMemberManagement() throws Exception {
        Activity detail = openMeeting("教研室例会");
        // The personnel screen lists each member with a name and a seat.
        detail.findViewById(R.id.tv_student_management).performClick();
        Activity people = AppDriver.follow(detail, 1500);
        assertTrue(people instanceof PersonnelManagementActivity);
        assertTrue(AppDriver.texts(people).toString(), AppDriver.texts(people).containsAll(Arrays.asList("姓名：张华", "座位：1排1座")));
    }

    @Test
    public void studentSeatChartOfACourse() throws Exception {
        // In course detail 101's chart, column 0 of rows 0 and 1 is taken, row 2 column 0 is a
        // free seat, and row 0 column 2 is not a seat at all.
        Activity chart = start(ShowStudentSeatActivity.class, new Intent().putExtra("course_detail_id", 101), 1500);
        SeatTable.SeatChecker seats = seats(chart);
        assertTrue(seats.isSold(0, 0) && seats.isSold(1, 0));
        assertTrue(!seats.isSold(2, 0) && seats.isValidSeat(2, 0));
        assertFalse(seats.isValidSeat(0, 2));
    }

    @Test
    public void mySeatInTheMeetingRoom() throws Exception {
        // room_id is passed as a String, and user_seat uses the same row-and-seat text that the
        // chart shows.
        Activity seat = start(ShowSeatActivity.class, new Intent().putExtra("room_id", "1").putExtra("user_seat", "3排2座"), 1500);
        assertTrue(AppDriver.texts(seat).toString(), AppDriver.texts(seat).containsAll(Arrays.asList("行政楼301会议室", "座次：3排2座")));
        SeatTable.SeatChecker seats = seats(seat);
        // Only the user's own seat, (2, 1), is marked. Row 1, column 1 is not a valid seat in this
        // room's layout.
        assertTrue(seats.isSold(2, 1) && !seats.isSold(2, 0) && !seats.isValidSeat(1, 1));
        assertEquals("3排2座", seats.checkedSeatTxt(2, 1)[0]);
    }

    @Test
    public void generatedSeatPlan() throws Exception {
        // The plan is copied into a HashMap so that putExtra takes it as a Serializable, which a
        // plain Map is not. The two ids fill the first two seats of row 0.
        HashMap<Integer, String> plan = new HashMap<>(SeatAssigner.assignSeats("@@@@\r\n++++\r\n@@@@", Arrays.asList(1001, 1002)));
        Activity screen = start(GenerateSeatPlaceActivity.class, new Intent().putExtra("title", "座位安排")
                .putExtra("seat_str", "@@@@\r\n++++\r\n@@@@").putExtra("user_seats", plan), 300);
        assertTrue(AppDriver.texts(screen).contains("座位安排"));
        SeatTable.SeatChecker seats = seats(screen);
        // The layout's rows are split at \r\n, and its middle row holds no valid seat, as the last
        // check expects.
        assertTrue(seats.isSold(0, 0) && seats.isSold(0, 1) && !seats.isSold(0, 2) && !seats.isValidSeat(1, 0));

        // A room whose back row is wider than its front row.
        plan = new HashMap<>(SeatAssigner.assignSeats("@@@\r\n@@@@", Arrays.asList(1, 2, 3, 4, 5, 6, 7)));
        // Seven ids fill all seven seats of rows of 3 and 4. Id 7 takes row 2 seat 4, which the
        // chart shows at (1, 3), and (0, 2) closes the first row.
        assertEquals("2排4座", plan.get(7));
        seats = seats(start(GenerateSeatPlaceActivity.class, new Intent().putExtra("title", "座位安排")
                .putExtra("seat_str", "@@@\r\n@@@@").putExtra("user_seats", plan), 300));
        assertTrue(seats.isSold(0, 2) && seats.isSold(1, 3));
    }

    /**
     * Opens the join screen for the given search type and searches for the code in it.
     */
    private static Activity searchByCode(JoinMeetingAndCourseActivity.SearchType type, String code) throws Exception {
        return search(start(JoinMeetingAndCourseActivity.class, new Intent().putExtra("search_type", type), 300), code);
    }

    private static Activity search(Activity join, String code) throws Exception {
        // The search control is taken as the child at index 1 of the key field's parent, so the
        // layout must keep that order.
        EditText key = join.findViewById(R2.id.etSearchKey);
        key.setText(code);
        ((ViewGroup) key.getParent()).getChildAt(1).performClick();
        // The 1500 ms lets the search request return and fill the screen.
        return AppDriver.follow(join, 1500);
    }

    @Test
    public void joinMeetingFromTheMeetingsToolbarAndCourseByInvitationCode() throws Exception {
        // The meeting is absent before joining, so its presence afterwards proves the join
        // reloaded the list.
        Activity meetings = start(MeetingActivity.class, new Intent(), 1500);
        assertFalse(AppDriver.texts(meetings).contains("新教师培训会"));
        // The toolbar's add item opens the join screen, which then finds a meeting by code 4.
        shadowOf(meetings).clickMenuItem(R.id.menu_add_meeting);
        Activity join = AppDriver.follow(meetings, 300);
        assertTrue(join instanceof JoinMeetingAndCourseActivity);
        search(join, "4");
        assertTrue(AppDriver.texts(join).toString(), AppDriver.texts(join).contains("新教师培训会"));
        // Joining asks for confirmation in a dialog, which is confirmed after 300 ms.
        join.findViewById(R.id.tv_join_course).performClick();
        AppDriver.follow(join, 300);
        confirm(join);
        AppDriver.follow(join, 1500);
        // The meetings screen stays alive under the join screen, and it now lists the new meeting.
        assertTrue(AppDriver.texts(meetings).toString(), AppDriver.texts(meetings).contains("新教师培训会"));

        Activity course = searchByCode(JoinMeetingAndCourseActivity.SearchType.COURSE, "3");
        assertTrue(AppDriver.texts(course).toString(), AppDriver.texts(course).contains("大学英语"));
        course.findViewById(R.id.tv_join_course).performClick();
        AppDriver.follow(course, 300);
        confirm(course);
        AppDriver.follow(course, 1500);
        List<String> members = new ArrayList<>();
        // Membership of course 301 is read straight from CourseApi, synchronously through
        // execute(), and the logged-in teacher must be among the names.
        for (Member member : ApiUtils.getService(CourseApi.class).getCourseMembers(301).execute().body().getBody()) {
            members.add(member.getName());
        }
        assertTrue(members.toString(), members.contains("李明"));
    }
    @Test
    public void signingOutOfItsWindowJoiningTwiceAndCodesWithoutWifiAreRefused() throws Exception {
        // For a meeting whose sign-in window is not open now, the tap is refused with a toast and
        // the button stays.
        Activity detail = openMeeting("期中教学检查");
        detail.findViewById(R.id.btn_sign).performClick();
        AppDriver.follow(detail, 1500);
        assertEquals("不在签到时间内", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_sign).getVisibility());

        // Code 2 finds a meeting the teacher already belongs to, so joining is refused with a
        // toast.
        Activity join = searchByCode(JoinMeetingAndCourseActivity.SearchType.MEETING, "2");
        join.findViewById(R.id.tv_join_course).performClick();
        AppDriver.follow(join, 300);
        confirm(join);
        AppDriver.follow(join, 1500);
        assertEquals("已加入该会议", ShadowToast.getTextOfLatestToast());

        // This test sets no scan results, so the generator toasts that no Wi-Fi list was scanned
        // and sets no image.
        Activity qr = start(GenerateQRCodeActivity.class, new Intent().putExtra("course_title", "教研室例会"), 300);
        awaitScan(() -> "当前没有扫描到WIFI列表，生成二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前没有扫描到WIFI列表，生成二维码无效", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable());
    }
}
