/*
 * Drives the course screens as a user would, with a session stored before each test, against the
 * local server whose data sits in server.store: the course table, search, sync, the course form,
 * course details, leave requests and homework. Screens are started by hand or followed with
 * AppDriver.follow, which lets the main looper and the server run for a while and starts each
 * screen the app opens; next() instead takes the intent an action started without opening it. The
 * helpers at the end find views by text or type in visible view trees, confirm the open picker,
 * tap list rows and read the latest toast, and every tap idles the main looper. Checks read back
 * through the same API the app uses, so they see what the server stored.
 */
package com.telberel.rhythmschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telberel.rhythmschool.client.common.ShowBigImageActivity;
import com.telberel.rhythmschool.client.course.ClassRoomActivity;
import com.telberel.rhythmschool.client.course.CourseDetailActivity;
import com.telberel.rhythmschool.client.course.CourseSearchActivity;
import com.telberel.rhythmschool.client.course.CourseTableActivity;
import com.telberel.rhythmschool.client.course.CreateCourseActivity;
import com.telberel.rhythmschool.client.course.StudentLeaveActivity;
import com.telberel.rhythmschool.client.course.StudentManagementActivity;
import com.telberel.rhythmschool.client.course.SyncCourseActivity;
import com.telberel.rhythmschool.client.course.task.CourseTaskActivity;
import com.telberel.rhythmschool.client.course.task.CreateCourseTaskActivity;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.rhythmschool.utils.CourseUtils;
import com.telberel.rhythmschool.utils.WeekUtils;
import com.telberel.rhythmschool.wiget.NotApproveLeaveDialog;
import com.telberel.coursetable.model.CourseItem;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.domain.CourseTask;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.ClassworkApi;
import com.telberel.server_api.service.CourseApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Course table and courses, as teacher T1001 of school 1. */
public class CourseJobsTest extends StandInTest {

    @Before
    public void logIn() throws Exception {
        // Each test starts logged in, so screens opened directly need no login.
        AppDriver.logIn("T1001", "teach123");
    }

    @Test
    public void courseTableShowsThisWeekAndOpensACourseSearchSyncAndCreate() throws Exception {
        // With storage permissions granted, the launch does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Six seconds of app time take it from the launcher to the main screen.
        Activity main = AppDriver.follow(AppDriver.launch(), 6000);
        click(main.findViewById(R.id.ll_home_course));
        // Following the main screen after the tap picks up the course table it starts.
        Activity table = AppDriver.follow(main, 3000);
        assertEquals(CourseTableActivity.class, table.getClass());
        ViewPager pager = table.findViewById(R2.id.vpCourseTable);
        View page = visiblePage(table);
        // The pager does not open on its first page; it opens on the week that holds today.
        assertTrue(pager.getCurrentItem() > 0);
        // LocalDate numbers Monday 1 to Sunday 7, matching weekPanel_1 to weekPanel_7, and the
        // panel's resource id is looked up by that name.
        String panel = "weekPanel_" + LocalDate.now().getDayOfWeek().getValue();
        // The course cell is searched for in today's column only.
        View cell = find(page.findViewById(page.getResources().getIdentifier(panel, "id", table.getPackageName())), "高等数学");
        click(cell);
        Activity detail = AppDriver.follow(table, 500);
        assertEquals(CourseDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail).contains("高等数学"));

        shadowOf(table).clickMenuItem(R.id.menu_search_course);
        // next() takes the started intent without opening that screen, so the table stays in front
        // for the next menu click.
        assertEquals(CourseSearchActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(table).clickMenuItem(R.id.menu_async_course);
        assertEquals(SyncCourseActivity.class.getName(), next().getComponent().getClassName());
        click(find(table.getWindow().getDecorView(), "添加课程"));
        assertEquals(CreateCourseActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theCourseTableMarksTodaysColumn() throws Exception {
        Activity table = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class)), 1500);
        ViewGroup header = visiblePage(table).findViewById(R.id.weekNames);
        int today = LocalDate.now().getDayOfWeek().getValue();
        for (int day = 1; day <= 7; day++) {
            // Child 0 of the header is not a day; children 1 to 7 are Monday to Sunday.
            int colour = ((TextView) header.getChildAt(day)).getCurrentTextColor();
            // Today's day name is red and the others are grey.
            assertEquals(day == today ? Color.parseColor("#FF0000") : Color.parseColor("#4A4A4A"), colour);
        }
    }

    @Test
    public void searchListsOnlyCoursesWhoseNameHoldsTheKeyword() throws Exception {
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseSearchActivity.class));
        // Lets the screen finish loading before the keyword is typed.
        AppDriver.follow(search, 1000);
        ((EditText) search.findViewById(R.id.et_search)).setText("数学");
        // Typing alone starts the search, and two seconds let the request come back and the list
        // fill.
        AppDriver.follow(search, 2000);
        List<String> texts = AppDriver.texts(search);
        assertTrue(texts.toString(), texts.contains("高等数学"));
        ((EditText) search.findViewById(R.id.et_search)).setText("程序");
        AppDriver.follow(search, 2000);
        // A keyword that is not part of the name leaves that course out.
        assertFalse(AppDriver.texts(search).contains("高等数学"));
    }

    @Test
    public void syncCopiesTheChosenTermsCourses() throws Exception {
        Activity sync = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SyncCourseActivity.class));
        // The name field comes filled with the logged-in job number.
        assertEquals("T1001", ((TextView) sync.findViewById(R.id.et_name)).getText().toString());
        click(sync.findViewById(R.id.btn_sync));
        // Syncing without a chosen term only shows a warning.
        assertEquals("请选择同步学期", toast());
        click(sync.findViewById(R.id.ll_select_school_term));
        // The term list loads from the server before its picker opens.
        AppDriver.follow(sync, 1000);
        // Row 0 of the term picker is the first term listed.
        confirmPicker(0);
        assertEquals("2026-2027学年第一学期", ((TextView) sync.findViewById(R.id.tv_school_term)).getText().toString());
        click(sync.findViewById(R.id.btn_sync));
        AppDriver.follow(sync, 1500);
        // The button's own text reports that the sync finished.
        assertEquals("同步完成", ((TextView) sync.findViewById(R.id.btn_sync)).getText().toString());
        // Across both course types, the synced course now exists exactly once.
        assertEquals(1, searchCourses("线性代数").size());
    }

    @Test
    public void createCourseShowsTheTypeTimeAndClassroomPicked() throws Exception {
        Activity create = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CreateCourseActivity.class));
        // A new course starts as the regular type.
        assertEquals("常规课程", text(create, R.id.tv_course_type));
        click(create.findViewById(R.id.ll_choose_course_type));
        // Row 1 picks the temporary type, which hides the repeat settings.
        confirmPicker(1);
        assertEquals("临时课程", text(create, R.id.tv_course_type));
        assertEquals(View.GONE, create.findViewById(R.id.ll_cycle_block).getVisibility());
        click(create.findViewById(R.id.ll_choose_start_time));
        // Three pickers follow one another: weekday row 2, then first section row 0 and last
        // section row 1. Sections count from row 0 as section 1, so the label ends in 第1-2节.
        confirmPicker(2);
        confirmPicker(0);
        confirmPicker(1);
        assertTrue(text(create, R.id.tv_course_start_time), text(create, R.id.tv_course_start_time).endsWith("第1-2节"));

        pickRoom(create);
        assertEquals("教学楼A101", text(create, R.id.tv_course_address));
        click(create.findViewById(R.id.ll_choose_students));
        Intent choose = next();
        // Answers the students screen with a set holding only the logged-in user, so the count
        // reads one person.
        shadowOf(create).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("participants", new HashSet<>(List.of(UserManager.loadUserInfo()))));
        assertEquals("1人", text(create, R.id.tv_students));
    }

    @Test
    public void aCourseSavedFromItsFormShowsOnTheTableButNotWithoutAName() throws Exception {
        Activity table = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class)), 1500);
        click(find(table.getWindow().getDecorView(), "添加课程"));
        Activity create = AppDriver.start(next());
        // Saving an empty form is refused with a name warning, and the form stays open.
        shadowOf(create).clickMenuItem(R.id.menu_save_course);
        assertEquals("请输入课程名称", toast());

        // Weeks 1 to 1 with week type row 2 put the course on today only.
        saveCourse(create, "数据结构", 1, 1, 2);
        View cell = find(visiblePage(table), "数据结构");
        assertEquals("数据结构\n @教学楼A101", ((TextView) cell).getText().toString());
        int today = LocalDate.now().getDayOfWeek().getValue();
        // The cell sits in a frame inside the day panel, so its grandparent's id names the column
        // it landed in.
        assertEquals("weekPanel_" + today, cell.getResources().getResourceEntryName(((View) cell.getParent().getParent()).getId()));
    }

    @Test
    public void aCourseOnOddWeeksFromWeekTwoStartsInWeekThree() throws Exception {
        Activity table = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class)), 1500);
        click(find(table.getWindow().getDecorView(), "添加课程"));
        // Week type row 0 with weeks 2 to 9: counting today's week as week 1, the first odd week
        // from week 2 is week 3, two weeks after today.
        saveCourse(AppDriver.start(next()), "操作系统", 2, 9, 0);
        // The course does not appear on this week's page.
        assertNull(search(visiblePage(table), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("操作系统")));
        // The start times begin with the year, so comparing them as strings sorts them by time,
        // and min takes the earliest.
        String first = searchCourses("操作系统").stream().map(Course::getActStartTime).min(String::compareTo).get();
        // The first 10 characters are the yyyy-MM-dd date.
        assertEquals(LocalDate.now().plusWeeks(2).toString(), first.substring(0, 10));
    }

    @Test
    public void aTaskListLongerThanAPageShowsEveryTaskOnceScrolledToItsEnd() throws Exception {
        // The test adds to the server's own classworks list and relies on the server serving these
        // rows.
        List<JsonObject> stored = server.store.all("classworks");
        List<String> expected = new ArrayList<>();
        // Adds 19 copies of the first classwork to course 2, ids 119 down to 101 with 练习19 first,
        // so the expected order is the insertion order.
        for (int i = 19; i >= 1; i--) {
            JsonObject task = stored.get(0).deepCopy();
            task.addProperty("id", 100 + i);
            task.addProperty("courseId", 2);
            task.addProperty("content", "练习" + i);
            stored.add(task);
            expected.add("练习" + i);
        }
        Activity tasks = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                .putExtra("course_id", "2")), 1500);
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // Each scroll to the last row asks for the next page, and two rounds fetch all the pages.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppDriver.follow(tasks, 1500);
        }
        List<String> shown = new ArrayList<>();
        for (Object task : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            shown.add(((CourseTask) task).getContent());
        }
        // Every task shows once and in order, with no page repeated or skipped.
        assertEquals(expected, shown);
        assertEquals(19, list.getAdapter().getItemCount());
    }

    @Test
    public void courseDetailCountsSignInsOpensStudentsAndDeletes() throws Exception {
        Activity detail = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_entity", lesson(102))), 1500);
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("高等数学", "教室：教学楼A101", "签到人数：1", "投票")));

        RecyclerView tools = detail.findViewById(R.id.gv_course_interactive);
        // The last tool is off screen until the list scrolls, and a RecyclerView binds only the
        // rows it lays out.
        tools.scrollToPosition(tools.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(detail, "请假");
        Intent leaves = next();
        assertEquals(StudentLeaveActivity.class.getName(), leaves.getComponent().getClassName());
        // The leave screen receives the detail id 102 as an int.
        assertEquals(102, leaves.getIntExtra("course_id", -1));
        tools.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(detail, "课程作业");
        // The homework screen instead receives the course id 1 as a string.
        assertEquals("1", next().getStringExtra("course_id"));

        click(detail.findViewById(R.id.tv_student_management));
        Activity students = AppDriver.follow(detail, 1500);
        assertEquals(StudentManagementActivity.class, students.getClass());
        // The student list holds all three students of the course.
        assertTrue(AppDriver.texts(students).containsAll(List.of("陈晨", "刘洋", "赵敏")));

        Activity other = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_entity", lesson(201))), 1500);
        // A second course, detail id 201, is deleted through its menu and the confirm dialog.
        shadowOf(other).clickMenuItem(R.id.menu_del_course);
        AppDriver.follow(other, 300);
        click(((FragmentActivity) other).getSupportFragmentManager().findFragmentByTag("del_course").getView()
                .findViewById(R.id.btn_confirm));
        AppDriver.follow(other, 1500);
        assertTrue(other.isFinishing());
        // After the deletion, a search for that course's name finds nothing.
        assertTrue(searchCourses("程序设计基础").isEmpty());
    }

    @Test
    public void leaveRequestsAreApprovedOrRejectedWithTheTypedReason() throws Exception {
        // 刘洋's request comes without a status, as one not yet reviewed may.
        server.store.all("leaves").get(1).remove("status");
        Activity list = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StudentLeaveActivity.class)
                .putExtra("course_id", 102).putExtra("course_name", "高等数学")), 1500);
        assertTrue(AppDriver.texts(list).containsAll(List.of("赵敏", "刘洋")));
        // Opens the detail of the first request in the list.
        tap(list, "赵敏");
        Activity detail = AppDriver.follow(list, 500);
        assertTrue(AppDriver.texts(detail).contains("发烧，去医院就诊"));
        click(find(detail.getWindow().getDecorView(), "批准"));
        AppDriver.follow(detail, 1500);
        // Approving updates the status shown on the detail screen.
        assertEquals("已批准", text(detail, R.id.tvLeaveStatus));

        tap(list, "刘洋");
        Activity second = AppDriver.follow(list, 500);
        // A request with no status reads as not yet reviewed.
        assertEquals("未审批", text(second, R.id.tvLeaveStatus));
        click(second.findViewById(R.id.ivLeaveImg));
        // Tapping the attached image opens the large image screen.
        assertEquals(ShowBigImageActivity.class.getName(), next().getComponent().getClassName());
        reject(second, "请补交竞赛通知");
        assertEquals("未批准", text(second, R.id.tvLeaveStatus));
        assertTrue(server.store.all("leaves").stream().anyMatch(l -> l.get("id").getAsInt() == 2
                && "请补交竞赛通知".equals(l.get("auditReason").getAsString())));
        List<String> statuses = AppDriver.texts(list);
        // Back on the list, both new statuses show.
        assertTrue(statuses.toString(), statuses.contains("已批准") && statuses.contains("未批准"));
    }

    @Test
    public void rejectReasonDialogHandsOverTheTrimmedReasonAndCloses() throws Exception {
        FragmentActivity host = (FragmentActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class));
        // The arguments are the title, the input hint and the button text.
        NotApproveLeaveDialog dialog = NotApproveLeaveDialog.newInstance("不批准原因", "请输入原因", "确定");
        List<String> reasons = new ArrayList<>();
        dialog.setOnClickListener(reasons::add);
        dialog.show(host.getSupportFragmentManager(), "reason");
        AppDriver.follow(host, 300);
        View view = dialog.getView();
        assertEquals("确定", ((TextView) view.findViewById(R.id.btn_submit)).getText().toString());
        ((EditText) view.findViewById(R.id.et_hit)).setText("  证明材料不全 ");
        click(view.findViewById(R.id.btn_submit));
        // The listener gets the reason with the spaces trimmed from both ends.
        assertEquals(List.of("证明材料不全"), reasons);
        click(view.findViewById(R.id.iv_close_dialog));
        AppDriver.follow(host, 300);
        // The close icon dismisses the dialog, so the fragment manager no longer holds it.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("reason"));
    }

    @Test
    public void homeworkIsListedOpenedWithItsImageAndPublishedWithImages() throws Exception {
        Activity tasks = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                .putExtra("course_id", "1")), 1500);
        assertTrue(AppDriver.texts(tasks).toString(), AppDriver.texts(tasks).contains("习题3.1 第1-5题"));
        // Opens a task by the words its row starts with.
        tap(tasks, "课堂练习 函数极限");
        Activity detail = AppDriver.follow(tasks, 800);
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).stream().anyMatch(t -> t.startsWith("截止时间")));
        RecyclerView files = detail.findViewById(R.id.rv_files);
        // The task has exactly one attached file.
        assertEquals(1, files.getAdapter().getItemCount());
        click(files.getChildAt(0));
        Activity image = AppDriver.follow(detail, 800);
        assertEquals(ShowBigImageActivity.class, image.getClass());
        // The image screen receives the int extra img_path with the value 2.
        assertEquals(2, image.getIntent().getIntExtra("img_path", -1));
        // A toast tells the user that tapping the image closes the screen.
        assertEquals("点击图片关闭页面", toast());
        View photo = image.findViewById(R.id.iv_show_img);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, make a tap on the image.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        AppDriver.follow(image, 600);
        assertTrue(image.isFinishing());

        shadowOf(tasks).clickMenuItem(R.id.menu_create_course_task);
        Intent createIntent = next();
        assertEquals(CreateCourseTaskActivity.class.getName(), createIntent.getComponent().getClassName());
        Activity create = AppDriver.start(createIntent);
        RecyclerView add = create.findViewById(R.id.rv_add_files);
        // Child 0 of an empty file list is the add tile, which opens the image picker.
        click(add.getChildAt(0));
        Intent pickImages = next();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            File png = File.createTempFile("page" + i, ".png");
            // Each file starts with the PNG signature bytes and differs only in its last byte.
            Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            paths.add(png.getPath());
        }
        shadowOf(create).receiveResult(pickImages, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.bilibili.boxing.Boxing.result", paths));
        AppDriver.follow(create, 300);
        // Five images plus the add tile at the end make six rows.
        assertEquals(6, add.getAdapter().getItemCount());
        click(add.getChildAt(5));
        // With five files already chosen, the add tile refuses more.
        assertEquals("最多只能上传5个文件", toast());

        ((EditText) create.findViewById(R.id.et_task_content)).setText("预习第四章");
        click(create.findViewById(R.id.ll_choose_finish_time));
        // Accepts the date dialog's preset date as the deadline.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(create.findViewById(R.id.btn_publish_task));
        // Twelve seconds leave time to upload the five files before the form closes.
        AppDriver.follow(create, 12000);
        assertTrue(create.isFinishing());
        // The newest task comes first on page 1 and carries all five files.
        CourseTask made = ApiUtils.getService(ClassworkApi.class).listClassworks("1", 1, 10).execute().body().getBody().getList().get(0);
        assertEquals("预习第四章", made.getContent());
        assertEquals(5, made.getResourceList().size());
        // The task list screen, still open behind the form, shows the new task.
        assertTrue(AppDriver.texts(tasks).contains("预习第四章"));
    }

    @Test
    public void homeworkWithoutImagesShowsInTheOpenListOncePublishedAndTheOthersKeepTheirDescriptions() throws Exception {
        Activity tasks = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                .putExtra("course_id", "1")), 1500);
        // The existing task's description shows before the new task is added.
        assertTrue(AppDriver.texts(tasks).contains("读完后写一页笔记"));
        shadowOf(tasks).clickMenuItem(R.id.menu_create_course_task);
        Activity create = AppDriver.start(next());
        ((EditText) create.findViewById(R.id.et_task_content)).setText("复习第三章");
        click(create.findViewById(R.id.ll_choose_finish_time));
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(create.findViewById(R.id.btn_publish_task));
        AppDriver.follow(create, 1500);
        assertTrue(create.isFinishing());
        List<String> texts = AppDriver.texts(tasks);
        // The new task appears, and the existing one keeps its description.
        assertTrue(texts.toString(), texts.contains("复习第三章") && texts.contains("读完后写一页笔记"));
    }

    @Test
    public void weeksRunMondayToSundayAndCoursesLandOnTheirDayWithTheirSpan() throws Exception {
        List<Map<String, String>> weeks = WeekUtils.getSemesterWeekRanges();
        String today = LocalDate.now().toString();
        // ISO dates compare correctly as strings, so this picks the week whose range contains
        // today.
        Map<String, String> week = weeks.stream().filter(w -> w.get("start").compareTo(today) <= 0 && w.get("end").compareTo(today) >= 0)
                .findFirst().get();
        LocalDate monday = LocalDate.parse(week.get("start"));
        assertEquals(DayOfWeek.MONDAY, monday.getDayOfWeek());
        // A week ends six days after its Monday, on Sunday.
        assertEquals(monday.plusDays(6).toString(), week.get("end"));

        Course lesson = lesson(103);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(monday.plusDays(i).toString());
        }
        List<CourseItem>[] table = CourseUtils.buildCourseTable(List.of(lesson), days);
        // indexOf gives -1 when the lesson starts outside this week, and then every column stays
        // empty.
        int day = days.indexOf(lesson.getActStartTime().substring(0, 10));
        for (int i = 0; i < 7; i++) {
            // Only the lesson's own day holds a course.
            assertEquals(i == day ? 1 : 0, table[i].size());
        }
        if (day >= 0) {
            // Lesson 103 starts at section 1 and spans 2 sections.
            assertEquals(1, table[day].get(0).getStartSection());
            assertEquals(2, table[day].get(0).getSectionSpan());
        }
    }

    @Test
    public void weeksAreSplitWhereTheClocksGoBackInTheSpan() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The current span (January to September, or July to December) holds a day of 25 hours:
        // Sydney's in April, Berlin's in October.
        TimeZone.setDefault(TimeZone.getTimeZone(LocalDate.now().getMonthValue() < 8 ? "Australia/Sydney" : "Europe/Berlin"));
        try {
            // Runs the calculation on its own daemon thread with a 10-second limit, so a
            // calculation that never ends fails the test instead of hanging the run. As a daemon
            // thread, it does not keep the JVM alive if left behind.
            FutureTask<List<Map<String, String>>> ranges = new FutureTask<>(WeekUtils::getSemesterWeekRanges);
            Thread worker = new Thread(ranges);
            worker.setDaemon(true);
            worker.start();
            List<Map<String, String>> weeks = ranges.get(10, TimeUnit.SECONDS);
            // The span holds more than 20 weeks.
            assertTrue(weeks.size() > 20);
            for (Map<String, String> week : weeks) {
                // Every week, including the one with the 25-hour day, still ends six calendar days
                // after it starts.
                assertEquals(LocalDate.parse(week.get("start")).plusDays(6).toString(), week.get("end"));
            }
        } finally {
            // Restores the default time zone, so later tests in this JVM run in the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void screensWithoutTheirDataOrInputWarnAndServerRefusalsAreShown() throws Exception {
        Activity detail = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class));
        // Opening the detail screen without a course shows the data-incorrect message.
        assertEquals(detail.getString(R.string.data_incorrect), toast());
        Activity noCourse = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CreateCourseTaskActivity.class));
        assertEquals("课程ID为空", toast());
        // Without a course id, the form warns and closes itself.
        assertTrue(noCourse.isFinishing());

        Activity create = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CreateCourseTaskActivity.class).putExtra("course_id", "1"));
        click(create.findViewById(R.id.btn_publish_task));
        assertEquals("请输入作业内容", toast());
        ((EditText) create.findViewById(R.id.et_task_content)).setText("预习");
        click(create.findViewById(R.id.btn_publish_task));
        // With content but no deadline, the form warns and stays open.
        assertEquals("请选择截止时间", toast());
        assertFalse(create.isFinishing());

        Activity list = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StudentLeaveActivity.class)
                .putExtra("course_id", 102).putExtra("course_name", "高等数学")), 1500);
        tap(list, "赵敏");
        Activity leave = AppDriver.follow(list, 500);
        click(find(leave.getWindow().getDecorView(), "批准"));
        AppDriver.follow(leave, 1000);
        // Rejecting a request that is already approved shows that it was already reviewed, and the
        // status stays approved.
        reject(leave, "材料不全");
        assertEquals("该请假已审核", toast());
        assertEquals("已批准", text(leave, R.id.tvLeaveStatus));

        Activity refused = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StudentLeaveActivity.class)
                .putExtra("course_id", 9999).putExtra("course_name", "无此课程")), 1500);
        // The refresh indicator stops even when the server refuses the request.
        assertFalse(((SmartRefreshLayout) refused.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    /** The week page of the course table that shows. */
    private static View visiblePage(Activity table) {
        // Of the pager's fragments, only the one on screen has its user-visible hint set; get()
        // throws if no fragment matches.
        return ((FragmentActivity) table).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getUserVisibleHint()).findFirst().get().getView();
    }

    /** Fills the course form with today's weekday, 第3-4节, 教学楼A101, the given weeks and week type (picker row) from today, and saves it. */
    private static void saveCourse(Activity create, String name, int firstWeek, int lastWeek, int weekType) throws Exception {
        ((EditText) create.findViewById(R.id.et_course_name)).setText(name);
        click(create.findViewById(R.id.ll_choose_start_time));
        // The weekday picker starts at Sunday: ISO day % 7 turns Sunday 7 into row 0 and Monday 1
        // into row 1.
        confirmPicker(LocalDate.now().getDayOfWeek().getValue() % 7);
        confirmPicker(2);
        // Rows 2 and 3 are sections 3 and 4.
        confirmPicker(3);
        pickRoom(create);
        click(create.findViewById(R.id.ll_choose_course_cycle));
        // The week pickers count from row 0 as week 1.
        confirmPicker(firstWeek - 1);
        confirmPicker(lastWeek - 1);
        confirmPicker(weekType);
        click(create.findViewById(R.id.ll_choose_start_date));
        // The start date dialog is accepted with its preset date, today.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(create).clickMenuItem(R.id.menu_save_course);
        AppDriver.follow(create, 1500);
        // If the form stays open, the latest toast becomes the failure message.
        assertTrue(toast(), create.isFinishing());
    }

    /** Opens the classroom list from the course form, taps 教学楼A101 and hands the choice back to the form. */
    private static void pickRoom(Activity create) throws Exception {
        click(create.findViewById(R.id.ll_choose_course_address));
        // The intent is taken without opening a screen, so the classroom list is started by hand.
        Intent pick = next();
        assertEquals(ClassRoomActivity.class.getName(), pick.getComponent().getClassName());
        Activity rooms = AppDriver.follow(AppDriver.start(pick), 1500);
        tap(rooms, "教学楼A101");
        assertTrue(rooms.isFinishing());
        // Hands the list's result code and intent back to the form, as the system would.
        shadowOf(create).receiveResult(pick, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
    }

    /** Taps 不批准 on a leave's detail, types the reason into the dialog it shows and submits it. */
    private static void reject(Activity leave, String reason) throws Exception {
        click(find(leave.getWindow().getDecorView(), "不批准"));
        // The dialog is found by its fragment tag.
        View dialog = ((FragmentActivity) leave).getSupportFragmentManager().findFragmentByTag("not_approve_leave").getView();
        ((EditText) dialog.findViewById(R.id.et_hit)).setText(reason);
        click(dialog.findViewById(R.id.btn_submit));
        AppDriver.follow(leave, 1500);
    }

    private static Course lesson(int courseDetailId) throws Exception {
        UserInfo user = UserManager.loadUserInfo();
        // Fetches the first result for the given detail id from page 1 of the course detail query
        // for this user's school.
        return ApiUtils.getService(CourseApi.class).queryCourseDetail(user.getId(), 1, user.getUniversityId(), courseDetailId, 1, 10)
                .execute().body().getBody().getList().get(0);
    }

    private static List<Course> searchCourses(String keyword) throws Exception {
        UserInfo user = UserManager.loadUserInfo();
        List<Course> found = new ArrayList<>();
        // Course types 1 and 2 are searched separately, 100 per page, and the results are merged.
        for (int type = 1; type <= 2; type++) {
            found.addAll(ApiUtils.getService(CourseApi.class).selectCourses(user.getUniversityId(), 1, type, keyword, 1, 100)
                    .execute().body().getBody().getList());
        }
        return found;
    }

    /** The text of the latest toast, plain or in a custom view. */
    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast with a custom view holds its text in the first TextView inside that view.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) find(view, TextView.class)).getText().toString();
    }

    private static Intent next() {
        // Takes the oldest started intent off the queue, so each call takes the next one; if none
        // was started, the test fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** A tap, then the main looper runs what it posted (click listeners wait for the next frame). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the option at index in the open picker and confirms it. */
    private static void confirmPicker(int index) {
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // Sets the wheel directly, without scrolling.
        wheel.setValue(index);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text up to the row itself, the direct child of the RecyclerView,
        // so the tap hits the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first visible text view whose text starts with the given text. */
    private static View find(View root, String text) {
        // Matches on the start of the text, so a row can be found by its first words.
        View found = search(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
        assertNotNull(text, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // Returns null rather than failing when no visible view has the type.
        return (T) search(root, type::isInstance);
    }

    private static View search(View view, java.util.function.Predicate<View> test) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Checks a view before its children, so the first match in depth-first order wins.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
