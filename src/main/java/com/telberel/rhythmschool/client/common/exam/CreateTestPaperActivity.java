/*
 * Screen that assembles a test paper as a pager of subject fragments, one per imported Subject,
 * and publishes it. launch packs a TestPaperParams into the intent, and init reads it back and
 * attaches the pager adapter to the tabs. Tapping the add area opens ImportSubjectFromLibActivity
 * with the subjects already present. The chosen subjects return over EventBus as a
 * SubjectListHolder, and each new one becomes a fragment picked by its type. The fragments'
 * arguments are the only record of the subject list; collectSubjects reads them both for the
 * import screen and for the create request sent from the publish menu item.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.exam.adapter.QuestionPagerAdapter;
import com.telberel.rhythmschool.client.common.exam.callback.FragmentCallback;
import com.telberel.rhythmschool.client.common.exam.subject_type.BlankSubjectFragment;
import com.telberel.rhythmschool.client.common.exam.subject_type.JudgmentProblemFragment;
import com.telberel.rhythmschool.client.common.exam.subject_type.MultipleChoiceFragment;
import com.telberel.rhythmschool.client.common.exam.subject_type.QuestionAndAnswerSubjectFragment;
import com.telberel.rhythmschool.event.ExamsChangedEvent;
import com.telberel.rhythmschool.event.SubjectListHolder;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateTest;
import com.telberel.server_api.domain.Subject;
import com.telberel.server_api.service.ExamApi;

import retrofit2.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateTestPaperActivity extends BaseActivity implements FragmentCallback {

    /**
     * Holds the subject fragments shown in the pager. This fragment list is the only record of
     * which subjects the paper contains.
     */
    private final QuestionPagerAdapter pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_topic_title)
    TabLayout tabTopicTitle;
    @BindView(R.id.vp_topic_container)
    ViewPager vpTopicContainer;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;

    private final ExamApi apiService = ApiUtils.getService(ExamApi.class);
    private Call<ServerResponse<Void>> createCall;

    private TestPaperParams params;

    /**
     * The params travel as a Serializable extra. Any exception while building the intent or
     * starting the activity is caught and shown as a warning toast instead of reaching the caller.
     */
    public static void launch(Context context, TestPaperParams params) {
        try {
            Intent intent = new Intent(context, CreateTestPaperActivity.class);
            intent.putExtra("params_entity", params);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.warning("参数异常");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_test_paper);
        setSupportActionBar(toolbar);
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_test_paper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_publish_test_paper:
                if (createCall == null) {
                    publishTestPaper();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        // Read back under the same key that launch used.
        params = (TestPaperParams) getIntent().getSerializableExtra("params_entity");
        setupView();
        setupEvents();
    }

    private void setupView() {
        vpTopicContainer.setAdapter(pagerAdapter);
        tabTopicTitle.setupWithViewPager(vpTopicContainer);
        // The empty placeholder is visible only while the pager has no fragments; on first open,
        // nothing has been added to the adapter yet.
        flEmpty.setVisibility(pagerAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void setupEvents() {

    }

    private void publishTestPaper() {
        // The request body is built at tap time, so it reflects the fragments currently in the
        // pager.
        createCall = apiService.createExam(buildCreateTest());
        createCall.enqueue(new ServerResponseCallback<Void>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> result) {
                // On success, posts ExamsChangedEvent for any subscriber and then finishes this
                // screen through ActivityStack.
                if (success) {
                    ToastUtils.showSuccess("创建测试成功");
                    EventBus.getDefault().post(new ExamsChangedEvent());
                    ActivityStack.finishActivity(CreateTestPaperActivity.this);
                } else {
                    createCall = null;
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                super.onFailure(call, t);
                createCall = null;
            }
        });
    }

    private CreateTest buildCreateTest() {
        CreateTest createTest = new CreateTest();
        createTest.setName(params.getName());
        createTest.setRelId(params.getRelId());
        createTest.setRelType(params.getRelType());
        createTest.setStartTime(params.getStartTime());
        // Status is always sent as 2. Every other value comes from the launch params or from the
        // current fragments.
        createTest.setStatus(2);
        createTest.setExamQuestionList(collectSubjects());
        createTest.setAutoCorrecting(params.getAutoCorrecting());
        return createTest;
    }

    @OnClick(R.id.fl_add_subject)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_add_subject:
                // Passes in the subjects already in the pager.
                ImportSubjectFromLibActivity.start(this, collectSubjects());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventImportSubjects(SubjectListHolder holder) {
        List<Subject> subjects = holder.getSubjects();
        if (subjects != null && !subjects.isEmpty()) {
            for (Subject subject : subjects) {
                // collectSubjects is recomputed on every pass, so a subject repeated within the
                // same batch is skipped once its first copy has been added. Matching relies on
                // Subject.equals.
                if (collectSubjects().contains(subject)) {
                    continue;
                }
                // Types 1 and 2 share MultipleChoiceFragment, which receives the type to tell them
                // apart. Any type outside 1 to 5 matches no case and adds no fragment.
                switch (subject.getType()) {
                    case 1:
                        pagerAdapter.addFragment(MultipleChoiceFragment.newInstance(subject.getType(), subject));
                        break;
                    case 2:
                        pagerAdapter.addFragment(MultipleChoiceFragment.newInstance(subject.getType(), subject));
                        break;
                    case 3:
                        // 判断题
                        pagerAdapter.addFragment(JudgmentProblemFragment.newInstance(subject.getType(), subject));
                        break;
                    case 4:
                        //填空
                        pagerAdapter.addFragment(BlankSubjectFragment.newInstance(subject.getType(), subject));
                        break;
                    case 5:
                        // 问答题目
                        pagerAdapter.addFragment(QuestionAndAnswerSubjectFragment.newInstance(subject.getType(), subject));
                        break;
                }
            }
            // ViewPager clamps the index to count - 1, so this scrolls to the last page.
            vpTopicContainer.setCurrentItem(pagerAdapter.getCount(), true);
            flEmpty.setVisibility(pagerAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (createCall != null) {
            createCall.cancel();
        }
    }

    @Override
    public void onFragmentRemoved(Fragment fragment) {
        if (pagerAdapter == null || fragment == null) {
            return;
        }
        int currentItem = vpTopicContainer.getCurrentItem();
        pagerAdapter.removeFragment(fragment);
        vpTopicContainer.setAdapter(pagerAdapter);
        vpTopicContainer.setCurrentItem(currentItem, true);
        flEmpty.setVisibility(pagerAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a new list on each call, in pager order. The cast assumes every fragment was created
     * with a Subject stored under subject_entity.
     */
    private ArrayList<Subject> collectSubjects() {
        ArrayList<Subject> subjects = new ArrayList<>();
        for (Fragment fragment : pagerAdapter.getFragments()) {
            subjects.add((Subject) fragment.getArguments().get("subject_entity"));
        }
        return subjects;
    }

    /**
     * Serializable bundle of the launch values. The boxed fields allow nulls, which are copied
     * unchanged into CreateTest.
     */
    public static class TestPaperParams implements Serializable {

        /**
         * A fixed serialVersionUID keeps the serialized form readable as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 8224359005895660722L;

        private Long relId;
        private Integer relType;
        private String name;
        private String startTime;
        private Integer autoCorrecting;

        public TestPaperParams(Long relId, Integer relType, String name, String startTime, Integer autoCorrecting) {
            this.relId = relId;
            this.relType = relType;
            this.name = name;
            this.startTime = startTime;
            this.autoCorrecting = autoCorrecting;
        }

        public Long getRelId() {
            return relId;
        }

        public Integer getRelType() {
            return relType;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public Integer getAutoCorrecting() {
            return autoCorrecting;
        }

    }

}
