/*
 * Shows one course passed in through the intent: its details, a grid of interactive tools that
 * open other screens, a sign-in count and a delete action. onCreate reads the course, builds the
 * grid, then fills in the text, wires the grid clicks and loads the members. Every later handler
 * reads that same course field. Loading members also stores each one locally through cacheMember.
 * Both network requests are kept in fields so onDestroy can cancel any that are still outstanding.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.exam.ExamActivity;
import com.telberel.rhythmschool.client.common.resource.SharedResourceActivity;
import com.telberel.rhythmschool.client.common.seat.ShowStudentSeatActivity;
import com.telberel.rhythmschool.client.common.vote.VoteActivity;
import com.telberel.rhythmschool.client.course.option.CourseMenuFactory;
import com.telberel.rhythmschool.client.course.qa.QAActivity;
import com.telberel.rhythmschool.client.course.task.CourseTaskActivity;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;
import com.telberel.rhythmschool.client.home.meeting.adapter.InteractiveAdapter;
import com.telberel.rhythmschool.client.message.GroupsActivity;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.event.CourseHolder;
import com.telberel.rhythmschool.utils.AccountStore;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.DividerUtils;
import com.telberel.rhythmschool.utils.HtmlUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.wiget.ConfirmDialog;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.domain.DeleteCourse;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.CourseApi;

import java.util.List;

public class CourseDetailActivity extends BaseActivity {

    /**
     * One CourseApi service is shared by every instance of this screen and is created when the
     * class loads.
     */
    private final static CourseApi apiService = ApiUtils.getService(CourseApi.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_class_room)
    TextView tvClassroom;
    @BindView(R.id.tv_course_class)
    TextView tvCourseClass;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_sign_count)
    TextView tvSignCount;
    @BindView(R.id.gv_course_interactive)
    RecyclerView gvCourseInteractive;
    @BindView(R.id.tv_join_code)
    TextView tvJoinCode;

    /**
     * Created in initInteractiveList, which must run before initInteractiveClick attaches its
     * listener.
     */
    private InteractiveAdapter interactiveAdapter;
    /**
     * These references are kept so outstanding requests can be canceled, and each new request
     * overwrites the previous one.
     */
    private retrofit2.Call<ServerResponse<Void>> deleteCall;
    private retrofit2.Call<ServerResponse<List<Member>>> memberCall;

    /**
     * Set once from the intent. Every method that runs after onCreate assumes it is non-null.
     */
    private Course course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        setSupportActionBar(toolbar);
        // The caller must put a Serializable Course under "course_entity".
        course = (Course) getIntent().getSerializableExtra("course_entity");
        // With no course the screen stays empty: nothing is bound to the grid or the text views,
        // and no request is made.
        if (course == null) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        // This must come before init, because initInteractiveClick uses the adapter created here.
        initInteractiveList();
        init();
    }

    private void init() {
        showCourseInfo();
        initInteractiveClick();
        // The count is fetched when the screen opens and again on each tap of the count view.
        loadSignCount();
    }

    private void showCourseInfo() {
        tvTitle.setText(course.getName());
        tvClassroom.setText(getString(R.string.room_name, course.getRoomName()));
        tvCourseClass.setText(getString(R.string.week_name, course.getWeekDayName()));
        tvTime.setText(getString(R.string.course_time, course.getActStartTime()));
        // The join code shown is the course id itself, formatted through the join_code string.
        tvJoinCode.setText(getString(R.string.join_code, course.getId()));
    }

    private void initInteractiveClick() {
        interactiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the CourseMenuFactory list, so the tapped position maps
                // directly to its ComponentBean.
                List<ComponentBean> datas = adapter.getData();
                ComponentBean componentBean = datas.get(position);
                Intent intent = new Intent();
                // Tools are told apart by icon resource id, not by position, so reordering the
                // menu keeps each action. An icon with no matching case does nothing.
                switch (componentBean.getIconResId()) {
                    case R.mipmap.ic_resources_share:
                        intent.setClass(CourseDetailActivity.this, SharedResourceActivity.class);
                        // The resource, vote and exam screens get the course id as rel_id.
                        // rel_type is 1 for resources and exams and 2 for votes, and the teacher
                        // id goes only to resources and votes.
                        intent.putExtra("rel_id", course.getId());
                        intent.putExtra("rel_type", 1);
                        intent.putExtra("teacher_id", course.getTeacherId());
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_vote:
                        intent.setClass(CourseDetailActivity.this, VoteActivity.class);
                        intent.putExtra("rel_id", course.getId());
                        intent.putExtra("teacher_id", course.getTeacherId());
                        intent.putExtra("rel_type", 2);
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_test:
                        intent.setClass(CourseDetailActivity.this, ExamActivity.class);
                        intent.putExtra("rel_id", course.getId());
                        intent.putExtra("rel_type", 1);
                        // The exam screen is always opened with is_creator set to true.
                        intent.putExtra("is_creator", true);
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_seat:
                        intent.setClass(CourseDetailActivity.this, ShowStudentSeatActivity.class);
                        // The seat, leave, discussion group and student management screens take
                        // the course detail id, while the others take the course id.
                        intent.putExtra("course_detail_id", course.getCourseDetailId());
                        startActivity(intent);
                        break;
                    case R.mipmap.ic_leave:
                        StudentLeaveActivity.Companion
                                .launch(CourseDetailActivity.this, course.getCourseDetailId(), course.getName());
                        break;
                    case R.mipmap.ic_course_task:
                        CourseTaskActivity
                                .start(CourseDetailActivity.this, String.valueOf(course.getId()));
                        break;
                    case R.mipmap.ic_question_answer:
                        QAActivity.Companion
                                .launch(CourseDetailActivity.this, course.getId(), 1);
                        break;
                    case R.mipmap.ic_discussion_group:
                        GroupsActivity.Companion
                                .start(CourseDetailActivity.this, course.getCourseDetailId(),
                                        1);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.course_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_del_course) {
            // Only the delete item is acted on here. Every item, including this one, still goes on
            // to super.
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_sign_count, R.id.tv_student_management})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_count:
                loadSignCount();
                break;
            case R.id.tv_student_management:
                // Student management is opened with the course detail id and a fixed 1.
                StudentManagementActivity.start(CourseDetailActivity.this, course.getCourseDetailId(), 1);
                break;
        }
    }

    private void initInteractiveList() {
        List<ComponentBean> list = CourseMenuFactory.getMenuItems();
        interactiveAdapter = new InteractiveAdapter(list);
        // The tools are laid out three per row, with 20dp dividers converted to pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gvCourseInteractive.setLayoutManager(gridLayoutManager);
        gvCourseInteractive.addItemDecoration(DividerUtils.createDivider(this, AppUtils.dp2px(20.0F)));
        gvCourseInteractive.setAdapter(interactiveAdapter);
    }

    private void showDeleteDialog() {
        ConfirmDialog.ConfirmInfo confirmInfo = new ConfirmDialog.ConfirmInfo("提示", "是否删除" +
                HtmlUtils.INSTANCE.toErrorHtml(course.getName()) + " 课程?");
        ConfirmDialog confirmDialog = ConfirmDialog.Companion.newInstance(confirmInfo);
        confirmDialog.show(getSupportFragmentManager(), "del_course");
        // The listener is set after show. The delete request starts only when the user confirms.
        confirmDialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void click() {
                delete();
            }
        });
    }

    private void delete() {
        // The request body copies the course detail id, id and course type from the course.
        DeleteCourse deleteCourse = new DeleteCourse();
        deleteCourse.setCourseDetailId(course.getCourseDetailId());
        deleteCourse.setId(course.getId());
        deleteCourse.setCourseType(course.getCourseType());
        deleteCall = apiService.deleteCourse(deleteCourse);
        deleteCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean isSuccess, ServerResponse<Void> response) {
                // On failure nothing is done here, and the screen stays open.
                if (isSuccess) {
                    ToastUtils.showSuccess(getString(R.string.delete_course_success));
                    // A new CourseHolder is handed on first, then the activity is closed through
                    // ActivityStack rather than by calling finish directly.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CourseHolder());
                    ActivityStack.finishActivity(CourseDetailActivity.this);
                }
            }
        });
    }

    private void loadSignCount() {
        if (memberCall != null) {
            memberCall.cancel();
        }
        memberCall = apiService.getCourseMembers(course.getCourseDetailId());
        // The callback is given this activity and a progress message to show while the members are
        // fetched.
        memberCall.enqueue(new ServerResponseCallback<List<Member>>(this, "正在获取签到人数...") {
            @Override
            public void handleResult(boolean isSuccess, ServerResponse<List<Member>> response) {
                if (isSuccess) {
                    int count = 0;
                    List<Member> members = response.getBody();
                    // Every member is cached, whatever its status, but only those with sign status
                    // 2 are counted. For example, statuses 2, 1, 2 give a count of 2.
                    for (Member member : members) {
                        cacheMember(member);
                        Integer signStatus = member.getSignStatus();
                        // signStatus is an Integer and is unboxed for this comparison.
                        if (signStatus == 2) {
                            count = count + 1;
                        }
                    }
                    // unbind sets tvSignCount to null, so a reply that arrives after the views are
                    // released skips the update.
                    if (tvSignCount != null) {
                        tvSignCount.setText(getString(R.string.sign_count, String.valueOf(count)));
                    }
                }
            }
        });
    }

    // Saves the member as a local user record on a background thread.
    private void cacheMember(final Member member) {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                // Errors from building or saving the record are caught and printed, so a failure
                // for one member stays inside this task.
                try {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setWorkNo(member.getWorkNo());
                    // Each stored record is tagged with the id of the account held by
                    // AccountStore.
                    userInfo.setUniversityId(AccountStore.getAccount().getId());
                    userInfo.setName(member.getName());
                    UserInfoDao.saveUserInfo(userInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    @Override
    protected void onDestroy() {
        // Both requests are canceled before super.onDestroy. A null field means that request was
        // never made.
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        if (memberCall != null) {
            memberCall.cancel();
        }
        super.onDestroy();
    }
}
