/*
 * Loads and shows one week of the course table, between the start and end dates given to
 * newInstance. A pull to refresh empties the shared courses list and runs two requests for the
 * same date window, type 1 and then type 2. Each request merges its courses into that list without
 * duplicates, and the type-2 reply redraws the CourseTableView from the list. Tapping a cell opens
 * the matching course's details, a CourseHolder event copies a new sign status into the list, and
 * onDestroy cancels pending requests.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindView;

import com.telberel.coursetable.CourseTableView;
import com.telberel.coursetable.model.CourseItem;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.event.CourseHolder;
import com.telberel.rhythmschool.utils.CourseUtils;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.service.CourseApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseTableFragment extends BaseFragment {
    /**
     * One service instance shared by every week's fragment.
     */
    private static final CourseApi courseApi = ApiUtils.getService(CourseApi.class);

    private retrofit2.Call<ServerResponse<Page<Course>>> courseCall, tableCall;

    @BindView(R.id.course_table_view)
    CourseTableView courseTableView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Read from the arguments in createView; they bound every request and the list of week days.
     */
    private String startTime, endTime; // 开始时间 格式yyyy-MM-dd

    /**
     * Courses from both requests, merged and deduplicated through Course.equals; cleared on init
     * and on each refresh, and searched by the click handler and by update.
     */
    private final List<Course> courses = new ArrayList<>();

    /**
     * The dates travel as arguments under start_time and end_time, which createView reads back.
     */
    public static CourseTableFragment newInstance(String startTime, String endTime) {
        Bundle args = new Bundle();
        args.putString("start_time", startTime);
        args.putString("end_time", endTime);
        CourseTableFragment fragment = new CourseTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        startTime = getArguments().getString("start_time");
        endTime = getArguments().getString("end_time");

        // setDateRange is called on the CourseTableView class, before the layout holding the view
        // is inflated.
        CourseTableView.setDateRange(DateUtils.parseDate(startTime, "yyyy-MM-dd"),
                DateUtils.parseDate(endTime, "yyyy-MM-dd"));

        return inflater.inflate(R.layout.fragment_course_table, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Runs from onActivityCreated, after createView has set the dates; setListeners uses
     * courseTableView and refreshLayout without null checks, so both must be bound by then.
     */
    private void init() {
        courses.clear();
        setupView();
        setListeners();
    }

    private void setupView() {
        startRefresh();
    }

    private void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void setListeners() {
         courseTableView.setItemCourseClickListener(new CourseTableView.OnCourseClickListener() {
            @Override
            public void onClick(View view, CourseItem item) {

                // Matches each course's courseDetailId against the cell's id. Every course that
                // matches starts its own CourseDetailActivity with that course as the
                // course_entity extra, and if none matches nothing happens.
                for (com.telberel.server_api.domain.Course clazz : courses) {

                    if (clazz.getCourseDetailId() == item.getId()) {
                        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                        intent.putExtra("course_entity", clazz);
                        startActivity(intent);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Emptying the list first means courses no longer returned by the server drop out
                // once the two requests refill it.
                courses.clear();
                loadCourses();
            }
        });
    }

    private void loadCourses() {
        courseCall = buildRequest(1);
        courseCall.enqueue(new ServerResponseCallback<Page<Course>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Page<Course>> result) {
                // The type-2 request is started before this reply's courses are merged, and it
                // starts whether or not this request succeeded.
                loadCourseTable();

                if (success) {
                    for (Course course : result.getBody().getList()) {
                        if (!courses.contains(course)) {
                            courses.add(course);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ServerResponse<Page<Course>>> call, Throwable t) {
                // A request cancelled by onDestroy starts no retry.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    // retry loading the course table after 3 seconds
                    addDisposable(Observable.timer(3L, TimeUnit.SECONDS)
                            .subscribeOn(io.reactivex.schedulers.Schedulers
                                    .io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                                    .mainThread())
                            .subscribe(new io.reactivex.functions.Consumer() {
                                @Override
                                public final void accept(Object it) throws Exception {
                                    onTick((Long) it);
                                }

                                // Only the type-2 request is retried; the type-1 request is not
                                // sent again.
                                public final void onTick(Long it) throws Exception {
                                    loadCourseTable();
                                }
                            }));
                } catch (Exception e) {
                   e.printStackTrace();
                }
                super.onFailure(call, t);
            }
        });
    }

    private void loadCourseTable() {
        tableCall = buildRequest(2);
        tableCall.enqueue(new ServerResponseCallback<Page<Course>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Page<Course>> result) {
                // The same check runs on both success and failure, so the refresh layout is
                // handled however the request ends.
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                }

                if (success) {

                    for (Course course : result.getBody().getList()) {

                        if (!courses.contains(course)) {
                            courses.add(course);
                        }
                    }
                    // Skips the redraw once the activity is gone or finishing, or the view is
                    // unbound, because the reply can arrive after the user has left the screen.
                    if (getActivity() != null && !getActivity().isFinishing() && courseTableView != null) {
                        courseTableView.setWeekCourseViewData(CourseUtils.buildCourseTable(courses, getWeekDays()));
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ServerResponse<Page<Course>>> call, Throwable t) {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                }
                super.onFailure(call, t);
            }
        });
    }

    private List<String> getWeekDays() {

        // Every date string from startTime to endTime, used together with courses by
        // CourseUtils.buildCourseTable.
        return DateUtils.getDatesBetween(DateUtils.parseDate(startTime, "yyyy-MM-dd"), DateUtils.parseDate(endTime, "yyyy-MM-dd"));
    }

    /**
     * type is 1 from loadCourses and 2 from loadCourseTable. The window runs from 00:00:00 on the
     * start day to 23:59:59 on the end day, so both end days are included. With no saved user, an
     * empty id and a university id of 0 are sent; the other numbers are passed as they stand.
     */
    private retrofit2.Call<ServerResponse<Page<Course>>> buildRequest(int type) {
        return courseApi.selectTeacherCoursesByTime(
                UserManager.loadUserInfo() == null ? "" : UserManager.loadUserInfo().getId(),
                1,
                startTime + " 00:00:00",
                endTime + " 23:59:59",
                UserManager.loadUserInfo() == null ? 0L : UserManager.loadUserInfo().getUniversityId(),
                type,
                1,
                10000
        );
    }

    //点名回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(CourseHolder holder) {
        // A null holder only reaches finishRefresh. Otherwise each listed course equal to the
        // event's course takes over its sign status; the table view is not rebuilt here.
        if (holder != null) {
            Course preCourse = holder.getCourse();

            for (Course course : courses) {
                if (course.equals(preCourse)) {
                    course.setSignStatus(preCourse.getSignStatus());
                }
            }
        }
        startRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the EventBus call in onDestroy; both calls pass this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Either request handle is still null if no refresh has run, hence the checks.
        if (courseCall != null) {
            courseCall.cancel();
        }
        if (tableCall != null) {
            tableCall.cancel();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
