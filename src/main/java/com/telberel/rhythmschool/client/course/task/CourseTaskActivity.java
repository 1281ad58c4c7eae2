/*
 * Hosts the task list for one course. start puts the course id in the intent, and loadCourseTask
 * reads it back and places a CourseTaskFragment for that id in fl_content. The options menu opens
 * CreateCourseTaskActivity for the same id.
 */
package com.telberel.rhythmschool.client.course.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ToastUtils;

public class CourseTaskActivity extends BaseActivity {

    /**
     * Set from the intent in loadCourseTask and reused by the menu handler; it stays null or empty
     * when the extra is missing.
     */
    private String courseId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context cxt, String courseId) {
        Intent intent = new Intent();
        intent.setClass(cxt, CourseTaskActivity.class);
        intent.putExtra("course_id", courseId);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_task);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        initView();
        loadCourseTask();
    }

    private void initView() {
    }

    private void loadCourseTask() {
        courseId = getIntent().getStringExtra("course_id");
        // A null or empty id shows a warning and leaves fl_content without a fragment, but the
        // menu is still created.
        if (TextUtils.isEmpty(courseId)) {
            ToastUtils.warning("课程ID不能为空");
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, CourseTaskFragment.newInstance(courseId)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.course_task, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_create_course_task) {
            CreateCourseTaskActivity.start(this, courseId);
        }
        // The super result is returned even after the create item has been handled here.
        return super.onOptionsItemSelected(item);
    }
}
