/*
 * Shows the semester's course table as one swipeable page per week and opens on the page for the
 * current week. setupView builds a CourseTableFragment for each week range from WeekUtils and
 * hands them to a CoursePagerAdapter on the ViewPager. It picks the starting page by comparing
 * today's date, or a stored web date when one is saved, against each range. The menu items and the
 * add-course button only launch other screens, and Companion.start is how other code opens this
 * one.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.course.adapter.CoursePagerAdapter;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.WeekUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 课程表...
 *
 */
public final class CourseTableActivity extends BaseActivity {

    /**
     * Single holder for the static start helper; its private constructor means this field is the
     * only instance.
     */
    public static final Companion companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_table);
        Toolbar toolbar = (Toolbar) findViewById(R2.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.couse_table, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            // Both menu items just launch another screen; the item still goes to the superclass
            // afterwards, and its result is returned.
            switch (item.getItemId()) {
                case R.id.menu_search_course:
                    CourseSearchActivity.start((Context) this);
                    break;
                case R.id.menu_async_course:
                    SyncCourseActivity.start((Context) this);
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private final void init() {
        setupView();
    }

    private final void setupView() {
        List fragments = (List) (new ArrayList());
        List<Map<String,String>> weeks = (List) WeekUtils.getSemesterWeekRanges();
        String webNetDate = AppPreferences2.getWebNetDate();
        Date currentDate;

        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so the date can
        // compare equal to a range start or end parsed with the same pattern. If the time were
        // kept, a date on the last day of a week would be neither before nor equal to that end and
        // would match no week.
        currentDate = DateUtils.parseDate(DateUtils.formatMillis(System.currentTimeMillis(),
                "yyyy-MM-dd"), "yyyy-MM-dd");
        // A non-empty stored web date replaces the device date.
        if (!TextUtils.isEmpty(webNetDate)) {
            currentDate = DateUtils.parseDate(webNetDate, "yyyy-MM-dd");
        }

        int idx = 0;

        // Stays 0, the first page, when no range holds the date; if several ranges hold it, the
        // last one wins. Example: a date equal to the start of the third range sets it to 2.
        int currentWeekNo = 0;
        for (Map<String,String> entry : weeks) {
            Date weekStart = DateUtils.parseDate( entry.get("start"), "yyyy-MM-dd");
            Date weekEnd = DateUtils.parseDate(entry.get("end"), "yyyy-MM-dd");

            if ((currentDate.after(weekStart) || currentDate.equals(weekStart)) && (currentDate.before(weekEnd) || currentDate.equals(weekEnd))) {
                currentWeekNo = idx;
            }
            idx++;
        }

        // Pages follow the order of the ranges, so idx in the loop above is the same page index
        // later passed to setCurrentItem.
        for (Map<String,String> item : weeks) {
            fragments.add(CourseTableFragment.newInstance(item.get("start"), item.get("end")));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        CoursePagerAdapter adapter = new CoursePagerAdapter(supportFragmentManager, fragments);
        ViewPager vpCourseTable = (ViewPager) findViewById(R2.id.vpCourseTable);

        vpCourseTable.setAdapter(adapter);
        ((ViewPager) findViewById(R2.id.vpCourseTable)).setCurrentItem(currentWeekNo, true);
    }

    public final void addCourseClick(View view) {
        CreateCourseActivity.start((Context) this);
    }

    public static final class Companion {

        public final void start(Context context) {
            context.startActivity(new Intent(context, CourseTableActivity.class));
        }

        private Companion() {
        }
    }
}
