/*
 * Shows the signed-in user's courses in a two-list fragment and opens a course's detail screen
 * when a row is tapped. Both server calls take the user id and university id from UserManager,
 * plus the page and size passed in by the base class. The first call passes 1 and the second
 * passes 2 in the same argument slot. After search is called, both calls switch from
 * selectStudentCourses to searchCourses with the stored keyword.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.client.common.BaseDualListFragment;
import com.telberel.rhythmschool.client.course.adapter.CourseListAdapter;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.CourseApi;
import com.telberel.server_api.domain.Course;

import retrofit2.Call;

/**
 * 课程列表
 */
public class CourseListFragment extends BaseDualListFragment<Course, BaseViewHolder> {

    /**
     * Set only by search. Once true, createCall and createSecondCall build searchCourses requests
     * instead of selectStudentCourses requests.
     */
    private boolean searching = false;
    private String keyword = "";


    /**
     * Attaches an empty argument Bundle, so the fragment carries no arguments.
     */
    public static CourseListFragment newInstance() {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must be bound before bindItemClick runs, because bindItemClick reads it back
        // with getAdapter and attaches no listener when that returns null.
        bindAdapter(new CourseListAdapter());
        bindItemClick();
    }


    private void bindItemClick() {
        BaseQuickAdapter<Course, BaseViewHolder> adapter = getAdapter();
        if (null != adapter) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked row's Course is passed whole to CourseDetailActivity under the
                    // key "course_entity".
                    Course course = (Course) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("course_entity", course);
                    startActivity(intent);
                }
            });
        }
    }


    public void search(String keyword) {
        searching = true;
        this.keyword = keyword;
        // Runs only after the flag and keyword are stored, so any request built from this point on
        // uses the new keyword.
        onRefresh();
    }


    @Override
    protected Call createCall(int page, int size) {
        if (searching) {
            // Search keeps the same page and size. The argument order differs from
            // selectStudentCourses: here the university id comes second and the 1 third.
            return ApiUtils.getService(CourseApi.class)
                    .searchCourses(UserManager.loadUserInfo().getId(), UserManager.loadUserInfo().getUniversityId(), 1, 1, keyword, page, size);
        } else {
            return ApiUtils.getService(CourseApi.class)
                    .selectStudentCourses(UserManager.loadUserInfo().getId(), 1, UserManager.loadUserInfo().getUniversityId(), 1, page, size);
        }
    }


    @Override
    protected Call createSecondCall(int page, int size) {
        if (searching) {
            return ApiUtils.getService(CourseApi.class)
                    .searchCourses(UserManager.loadUserInfo().getId(), UserManager.loadUserInfo().getUniversityId(), 1, 2, keyword, page, size);
        } else {
            return ApiUtils.getService(CourseApi.class)
                    .selectStudentCourses(UserManager.loadUserInfo().getId(), 1, UserManager.loadUserInfo().getUniversityId(), 2, page, size);
        }
    }


}//end class
