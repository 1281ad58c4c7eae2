/*
 * Drives the attendance statistics flow as teacher T1001: choosing a class and a date range on the
 * query screen through its picker dialogs, then the result list and one result's counts. pick and
 * pickDate open a dialog from a view of the screen, set the NumberPicker or DatePicker that the
 * generic find locates, and press the positive button. The test then queries, opens the single
 * result row through MeetingJobsTest.clickRow, and reads the counts with text.
 */
package com.telberel.rhythmschool.client.home.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.home.meeting.MeetingJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;

/** The attendance statistics query, its results and a result's detail. */
public class StatisticsJobsTest extends StandInTest {

    @Before
    public void logIn() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    /** Opens a picker of the screen and confirms the option at the given place. */
    private static void pick(Activity screen, int viewId, int option) throws Exception {
        screen.findViewById(viewId).performClick();
        // The 1000 ms lets the options load before the dialog is read.
        AppDriver.follow(screen, 1000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Sets the dialog's first NumberPicker directly. option is the picker's value, so it
        // equals a place in the list only when the picker's minimum is 0. setValue does not call
        // the value-change listener.
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(option);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.follow(screen, 100);
    }

    private static void pickDate(Activity screen, int viewId, int daysFromToday) throws Exception {
        screen.findViewById(viewId).performClick();
        AppDriver.follow(screen, 200);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar months and DatePicker months are both zero-based, so the fields pass through
        // unchanged. With -7, the date is one week before today.
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.follow(screen, 100);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first and returns the first view of the type, which may be view itself;
        // returns null when none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void classAttendanceOfLastWeekAndItsDetail() throws Exception {
        Activity query = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AttendanceStatisticsActivity.class)), 1500);
        assertTrue(AppDriver.texts(query).toString(), AppDriver.texts(query).contains("信息学院"));
        // Selects place 1 in each picker. The texts asserted below show the major and class that
        // this choice selects.
        pick(query, R.id.ll_choose_personal, 1);
        pick(query, R.id.ll_choose_class, 1);
        // The range runs from seven days ago to yesterday, so it ends before today.
        pickDate(query, R.id.ll_choose_start_time, -7);
        pickDate(query, R.id.ll_choose_end_time, -1);
        assertTrue(AppDriver.texts(query).toString(), AppDriver.texts(query).containsAll(Arrays.asList("计算机科学与技术", "计科1班", "部门")));

        query.findViewById(R.id.btn_query).performClick();
        Activity results = AppDriver.follow(query, 1500);
        assertTrue(results instanceof AttendanceStatisticsResultActivity);
        assertTrue(AppDriver.texts(results).toString(), AppDriver.texts(results).contains("计科1班"));

        RecyclerView list = results.findViewById(R.id.rv_attendance_statistics);
        // A single result row, for the chosen class.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        MeetingJobsTest.clickRow(results, "计科1班");
        Activity detail = AppDriver.follow(results, 300);
        assertTrue(detail instanceof AttendanceStatisticsDetailActivity);
        // Of 3 people, 2 attended, 1 came late and 1 was absent.
        assertEquals("3人", text(detail, R.id.tv_total_num));
        assertEquals("2人", text(detail, R.id.tv_act_num));
        assertEquals("1人", text(detail, R.id.tv_late_num));
        assertEquals("1人", text(detail, R.id.tv_absence_num));
    }
}
