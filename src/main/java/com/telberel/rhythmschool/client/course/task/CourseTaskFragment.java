/*
 * Shows a paged list of one course's tasks, fetched from the classwork service with the course id
 * passed in through the fragment arguments. newInstance stores the id under "course_id", and
 * onActivityCreated reads it back before the adapter is bound. Tapping a row opens the detail
 * screen for that task. A CourseTaskUpdateEvent arriving on the event bus reloads the list from
 * the start.
 */
package com.telberel.rhythmschool.client.course.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.event.CourseTaskUpdateEvent;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.CourseTask;
import com.telberel.server_api.service.ClassworkApi;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程作业界面
 */
public class CourseTaskFragment extends BaseListFragment<CourseTask, BaseViewHolder> {

    /**
     * Service proxy used for every page request, built once per fragment instance.
     */
    private final ClassworkApi taskService = ApiUtils.getService(ClassworkApi.class);
    private String courseId;
    private final CourseTaskAdapter taskAdapter = new CourseTaskAdapter();

    /**
     * The "course_id" key written here must match the one read in onActivityCreated.
     */
    public static CourseTaskFragment newInstance(String courseId) {
        final Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);

        final CourseTaskFragment fragment = new CourseTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updates are received for the
        // fragment's whole lifetime, even while its view is not on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment was made through newInstance; otherwise getArguments() returns null
        // here. The id has to be set before createCall builds any page request.
        courseId = getArguments().getString("course_id");
        initAdapter();
        setItemClickListener();
    }

    private void initAdapter() {
        bindAdapter(taskAdapter);
    }

    private void setItemClickListener() {
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                final CourseTask item = (CourseTask) adapter.getData().get(i);

                // Skips navigation when the host activity is already closing, so no new screen is
                // started from it.
                if (!getActivity().isFinishing()) {
                    CourseTaskDetailActivity.start(getActivity(), item);
                }
            }
        });
    }

    @Override
    protected Call createCall(int page, int pageSize) {
        // Supplies the request for one page. Page and size are passed on unchanged, and the course
        // id limits the result to this course's tasks.
        return taskService.listClassworks(courseId, page, pageSize);
    }

    /**
     * Posted by the create screen once the task is published (after the last file upload when it
     * has images); runs on the main thread because it refreshes the list UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(CourseTaskUpdateEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus no longer holds this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
