/*
 * Lets a teacher pick a school term and ask the server to sync course data for that term. onCreate
 * prefills the name field with the stored user's work number, or closes the screen if no user is
 * stored. Tapping the term row fetches the term list and opens a picker; the choice is shown in
 * tvSchoolTerm and its id kept as the view's tag. Tapping sync reads that tag, sends a request
 * built from the user id and term id, and on success disables the button and posts a CourseHolder
 * event. Both requests are held in fields so onDestroy can cancel them.
 */
package com.telberel.rhythmschool.client.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.course.option.item.TermItem;
import com.telberel.rhythmschool.event.CourseHolder;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.SchoolTerm;
import com.telberel.server_api.domain.SyncTeacherUserInfo;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.CourseApi;
import com.telberel.server_api.service.SystemApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SyncCourseActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_sync)
    Button btnSync;
    @BindView(R.id.tv_school_term)
    TextView tvSchoolTerm;

    public static void start(Context context) {
        Intent starter = new Intent(context, SyncCourseActivity.class);
        context.startActivity(starter);
    }

    private final SystemApi systemApi = ApiUtils.getService(SystemApi.class);
    private final CourseApi courseApi = ApiUtils.getService(CourseApi.class);

    /**
     * Held so a newer term request or onDestroy can cancel the one in flight.
     */
    private retrofit2.Call<ServerResponse<Void>> syncCall;
    private retrofit2.Call<ServerResponse<List<SchoolTerm>>> termsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the teacher login layout, which must contain every id bound in the
        // view binding.
        setContentView(R.layout.activity_teacher_login);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserInfo info = UserManager.loadUserInfo();
        if (info == null) {
            ToastUtils.warning("用户数据异常");
            ActivityStack.finishActivity(this);
            return;
        }
        // Only the work number is shown; the sync request itself sends the user id, not this text.
        etName.setText(info.getWorkNo());
    }

    /**
     * Both the sync button and the term row route here and are told apart by view id.
     */
    @OnClick({R.id.btn_sync,R.id.ll_select_school_term})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sync:
                syncCourse();
                break;
            case R.id.ll_select_school_term:
                loadSchoolTerms();
                break;
        }
    }

    private void loadSchoolTerms() {
        // Each tap on the term row cancels the previous request and starts a new one, which
        // onDestroy cancels.
        if (termsCall != null) {
            termsCall.cancel();
        }
        termsCall = courseApi.getTermList();
        termsCall.enqueue(new ServerResponseCallback<List<SchoolTerm>>(this, "正在获取学期数据...") {
            @Override
            public void handleResult(boolean isSuccess, ServerResponse<List<SchoolTerm>> response) {
                if (isSuccess) {
                    // An empty or missing term list opens no picker, so the user sees nothing
                    // happen beyond the progress text.
                    if (response.getBody() != null && !response.getBody().isEmpty()) {
                        List<TermItem> terms = new ArrayList<>();
                        // Each SchoolTerm is copied field by field into a TermItem, the type the
                        // picker is given.
                        for (SchoolTerm term : response.getBody()) {
                            TermItem item = new TermItem();
                            item.setEndYear(term.getEndYear());
                            item.setId(term.getId());
                            item.setStartYear(term.getStartYear());
                            item.setTermStr(term.getTermStr());
                            item.setType(term.getType());
                            item.setUniversityId(term.getUniversityId());
                            terms.add(item);
                        }
                        showTermPicker(terms);
                    }
                }
            }
        });
    }

    private void showTermPicker(final List<TermItem> terms) {
        OptionsPickerView.Builder pickerBuilder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index of the chosen row in the single-column picker, so it
                // indexes terms directly; for example, picking the third row gives terms.get(2).
                TermItem term = terms.get(options1);
                tvSchoolTerm.setText(term.getTermStr());
                // The term id stored as the tag is what syncCourse later reads, so a null tag
                // means no term has been picked yet.
                tvSchoolTerm.setTag(term.getId());
            }
        });
        pickerBuilder.setTitleText("请选择学期");
        OptionsPickerView term = pickerBuilder.build();
        term.setPicker(terms);
        term.show();
    }

    private void syncCourse() {
        // The button shows the in-progress text first, and each early return below puts the plain
        // label back.
        btnSync.setText("同步中...");

        UserInfo info = UserManager.loadUserInfo();
        if (tvSchoolTerm.getTag() == null) {
            ToastUtils.info("请选择同步学期");
            btnSync.setText("同步");
            return;
        }
        // The request is sent only when this name check passes and a stored user exists; otherwise
        // the label is reset.
        if (TextViewUtils.checkNotEmpty(etName, "请输入登录用户名")
                && (info != null)) {
            SyncTeacherUserInfo teacherInfo = new SyncTeacherUserInfo();
            teacherInfo.setTeacherId(info.getId());
            // The tag is cast to Integer, so it must hold the boxed id set in showTermPicker.
            teacherInfo.setTermId((Integer) tvSchoolTerm.getTag());
            syncCall = systemApi.syncCourseUserInfo(teacherInfo);
            // This callback is built without a context or message, unlike the term request above.
            syncCall.enqueue(new ServerResponseCallback<Void>() {
                @Override
                public void handleResult(boolean success, ServerResponse<Void> response) {
                    if (success) {
                        // btnSync is null-checked because the callback can run after the view
                        // binding has cleared it.
                        if (btnSync != null) {
                            // Disabling the button after a success stops the same sync from being
                            // sent again from this screen.
                            btnSync.setEnabled(false);
                            btnSync.setText("同步完成");
                            ToastUtils.showSuccess("同步完成");
                            // The CourseHolder event tells EventBus subscribers that course data
                            // has changed.
                            EventBus.getDefault().post(new CourseHolder());
                        }
                    } else {
                        if (btnSync != null) {
                            btnSync.setText("同步失败，请重试");
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ServerResponse<Void>> call, Throwable throwable) {
                    // The parent's failure handling runs first; the button then shows the retry
                    // text, as in the unsuccessful-response branch.
                    super.onFailure(call, throwable);
                    if (btnSync != null) {
                        btnSync.setText("同步失败，请重试");
                    }
                }
            });
        } else {
            btnSync.setText("同步");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both requests keeps their callbacks from touching views after the activity is
        // destroyed.
        if (syncCall != null) {
            syncCall.cancel();
        }
        if (termsCall != null) {
            termsCall.cancel();
        }
    }

}
