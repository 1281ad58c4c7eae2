/*
 * Builds a course table view for one week, fills one weekday with two courses, and checks where
 * their cells sit, what they show, and that a tap hands the course to the listener. Courses go in
 * as seven lists, one per weekday, and each list is laid out in its own day panel as a stack of
 * cells.
 */
package com.telberel.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.coursetable.model.CourseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseTableViewTest {
    private static CourseItem course(String name, int start, int span) {
        CourseItem item = new CourseItem();
        item.setCourseName(name);
        item.setRoom("A101");
        item.setStartSection(start);
        item.setSectionSpan(span);
        return item;
    }

    @Test
    public void coursesSitInTheirDayAndSectionsAndClicksReachTheListener() {
        Calendar monday = new GregorianCalendar(2026, Calendar.DECEMBER, 14);
        Calendar sunday = new GregorianCalendar(2026, Calendar.DECEMBER, 20);
        // The date range is set on the class, not on an instance, before the view is created.
        CourseTableView.setDateRange(monday.getTime(), sunday.getTime());
        CourseTableView table = new CourseTableView(RuntimeEnvironment.getApplication());

        // Indexes 0 to 6 are the seven days, and every day needs a list, even an empty one.
        List<CourseItem>[] week = new List[7];
        for (int i = 0; i < 7; i++) {
            week[i] = new ArrayList<>();
        }
        CourseItem maths = course("Maths", 1, 2);
        CourseItem physics = course("Physics", 5, 2);
        // Index 2 fills the panel with id weekPanel_3, so the panels count from 1.
        week[2] = Arrays.asList(maths, physics);
        table.setWeekCourseViewData(week);

        final CourseItem[] clicked = new CourseItem[1];
        table.setItemCourseClickListener((view, item) -> clicked[0] = item);

        int sectionHeight = table.getResources().getDimensionPixelSize(R.dimen.sectionHeight);
        LinearLayout wednesday = table.findViewById(R.id.weekPanel_3);
        // There is one child per course, so the gaps between courses are margins, not spacer
        // views.
        assertEquals(2, wednesday.getChildCount());
        assertEquals(0, ((LinearLayout) table.findViewById(R.id.weekPanel_1)).getChildCount());

        FrameLayout physicsCell = (FrameLayout) wednesday.getChildAt(1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) physicsCell.getLayoutParams();
        // Maths ends before section 3, so Physics (section 5) sits two sections lower, two sections high
        assertEquals(2 * sectionHeight, params.topMargin);
        assertEquals(2 * sectionHeight, params.height);
        View cell = physicsCell.getChildAt(0);
        // A cell shows the course name, a line break, then " @" and the room.
        assertEquals("Physics\n @A101", ((TextView) cell).getText().toString());

        cell.performClick();
        // The listener receives the same CourseItem object that went in.
        assertSame(physics, clicked[0]);
    }
}
