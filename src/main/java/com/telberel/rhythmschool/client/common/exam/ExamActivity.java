/*
 * Shows the exams of one relation in two tabs, ongoing and finished. onCreate reads the relation
 * id, type and creator flag from the intent and registers on EventBus. It then has init wire the
 * pager to the tabs while loadExams fetches the list. Each successful response re-splits the exams
 * and gives the pager a new pair of fragments, and an ExamsChangedEvent triggers the same reload.
 * The menu, inflated only for creators, opens CreateTestPaperInfoActivity (create exam) or
 * CreateExamActivity (create question bank) with the same id and type. onDestroy unregisters and cancels any request in flight.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.exam.adapter.ExamTabPagerAdapter;
import com.telberel.rhythmschool.event.ExamsChangedEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Exam;
import com.telberel.server_api.service.ExamApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExamActivity extends BaseActivity {
    /**
     * Created once and shared by every instance of this activity.
     */
    private static final ExamApi examApi = ApiUtils.getService(ExamApi.class);

    private final ArrayList<Exam> activeExams = new ArrayList<>();
    private final ArrayList<Exam> finishedExams = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel the pending request. Each reload overwrites it with the newest
     * call.
     */
    private Call<ServerResponse<List<Exam>>> examCall;
    private ExamTabPagerAdapter pagerAdapter;

    private int relId;
    private int relType;
    private boolean isCreator;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tb_exam)
    TabLayout tbExam;
    @BindView(R.id.vp_exam)
    ViewPager vpExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        setSupportActionBar(toolbar);
        EventBus.getDefault().register(this);

        // -1 marks a missing extra, but only relType is checked below.
        relId = getIntent().getIntExtra("rel_id", -1);
        relType = getIntent().getIntExtra("rel_type", -1);
        isCreator = getIntent().getBooleanExtra("is_creator", false);

        // Without a type the activity stays open, but init never runs, so no adapter is set and no
        // request is sent.
        if (relType == -1) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }

        init();
    }

    private void init() {
        pagerAdapter = new ExamTabPagerAdapter(getSupportFragmentManager());
        vpExam.setAdapter(pagerAdapter);
        tbExam.setupWithViewPager(vpExam);
        loadExams();
    }

    private void loadExams() {
        examCall = examApi.queryExams(relId, relType);
        // Only a successful response changes the lists. On failure the tabs keep what they showed
        // before.
        examCall.enqueue(new ServerResponseCallback<List<Exam>>() {
            @Override
            public void handleResult(boolean success, ServerResponse<List<Exam>> data) {
                if (success) {
                    // Clearing first keeps a reload from listing the same exam twice.
                    activeExams.clear();
                    finishedExams.clear();
                    for (Exam exam : data.getBody()) {
                        if (exam.getName().contains("【拍照问答】"))
                            continue;                        // 去除拍照问答考试
                        // Status 3 or lower counts as ongoing, anything higher as finished. For
                        // example, status 2 goes to activeExams and status 4 to finishedExams.
                        if (exam.getStatus() <= 3)
                            activeExams.add(exam);
                        else
                            finishedExams.add(exam);
                    }

                    populateTabs();
                }
            }
        });
    }

    private void populateTabs() {
        // Fresh fragments are built on every load, ongoing first, so tab 0 is ongoing and tab 1 is
        // finished.
        ArrayList fragments = new ArrayList<>();

        ExamListFragment activeExamFragment = ExamListFragment.Companion.newInstance(activeExams, ExamListFragment.Companion.getUnTestedType());
        ExamListFragment finishedExamFragment = ExamListFragment.Companion.newInstance(finishedExams, ExamListFragment.Companion.getTestedType());

        fragments.add(activeExamFragment);
        fragments.add(finishedExamFragment);

        pagerAdapter.setFragments(fragments);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Non-creators get no menu items, so menu_create_exam can only be chosen by a creator.
        if (isCreator)
            getMenuInflater().inflate(R.menu.exam, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_create_exam: {
                CreateTestPaperInfoActivity.companion.start(this, relId, relType);
            }
            break;
            case R.id.menu_create_question_bank: {
                startActivity(new Intent(this, CreateExamActivity.class).putExtra("rel_id", relId).putExtra("rel_type", relType));
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread. Any change event refetches the whole list rather than patching
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(ExamsChangedEvent event) {
        loadExams();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (examCall != null)
            examCall.cancel();
        super.onDestroy();
    }
}
