/*
 * Shows one course task passed in the intent: its content, description, finish day and a
 * four-column grid of attached resources. Tapping a grid item opens ShowBigImageActivity for it.
 * init wires the grid, then fills the views from the intent, then installs the click handler. A
 * missing task shows a warning and finishes the screen.
 */
package com.telberel.rhythmschool.client.course.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.ShowBigImageActivity;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ClassworkApi;
import com.telberel.server_api.domain.CourseTask;

public class CourseTaskDetailActivity extends BaseActivity {
    /**
     * One service shared by all instances, created when the class loads.
     */
    private static final ClassworkApi courseTaskApi = ApiUtils.getService(ClassworkApi.class);
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.tv_task_desc)
    TextView tvTaskDesc;
    @BindView(R.id.tv_task_time)
    TextView tvTaskTime;
    @BindView(R.id.rv_files)
    RecyclerView rvFiles;

    /**
     * Attached to rvFiles in initView, before loadTask gives it data.
     */
    private final RemoteFilesAdapter filesAdapter = new RemoteFilesAdapter();

    private CourseTask courseTask;

    public static void start(Context cxt, CourseTask server_course) {
        Intent intent = new Intent(cxt, CourseTaskDetailActivity.class);
        // loadTask reads this back with getSerializableExtra under the same key.
        intent.putExtra("course_task_entity", server_course);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_task_detail);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        initView();
        loadTask();
        setupFileClickListener();
    }

    private void initView() {
        // Four columns, so six resources lay out as a row of four and then a row of two.
        rvFiles.setLayoutManager(new GridLayoutManager(this, 4));
        rvFiles.setAdapter(filesAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void loadTask() {
        courseTask = (CourseTask) getIntent().getSerializableExtra("course_task_entity");
        // The screen finishes before any view is filled, and init still goes on to set the click
        // listener.
        if (null == courseTask) {
            ToastUtils.warningRes(R.string.data_incorrect);
            ActivityStack.finishActivity(this);
            return;
        }
        tvTaskContent.setText(courseTask.getContent());
        if (TextUtils.isEmpty(courseTask.getDescribe())) {
            tvTaskDesc.setVisibility(View.GONE);
        }
        tvTaskDesc.setText(courseTask.getDescribe());
        // finishTime should hold a decimal millisecond count, which is formatted to a yyyy-MM-dd
        // day; a missing or unparsable value leaves the day blank.
        String endTime = "";
        try {
            endTime = DateUtils.formatMillis(Long.parseLong(courseTask.getFinishTime()), "yyyy-MM-dd");
        } catch (NumberFormatException ignored) {
        }
        tvTaskTime.setText("截止时间： " + endTime);
        // An empty resource list leaves the adapter with no data, so the grid stays empty.
        if (courseTask.getResourceList().size() > 0) {
            filesAdapter.setNewData(courseTask.getResourceList());
        }

    }


    private void setupFileClickListener() {
        filesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is looked up by its position in the adapter's current data.
                Integer file = (Integer) adapter.getData().get(position);
                ShowBigImageActivity.start(CourseTaskDetailActivity.this,file);
            }
        });
    }
}
