/*
 * Shows the exams tied to one relation id and type. The launcher passes both as extras, init reads
 * them, and loadExams asks the exam service for matching exams. It then filters them by name into
 * a shared list and hands that list to an ExamListFragment placed in fl_content. The service and
 * the list each come from a field's getValue(), backed by ExamApiFactory and ExamListFactory.
 * Nothing is shown until a successful response arrives.
 */
package com.telberel.rhythmschool.client.course.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.R2;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.BaseView;
import com.telberel.rhythmschool.client.common.exam.ExamListFragment;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.ExamApi;
import com.telberel.server_api.domain.Exam;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public final class QAActivity extends BaseActivity implements BaseView {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the latest request returned by queryExams; each loadExams call overwrites it.
     */
    private Call<ServerResponse<List<Exam>>> pendingCall;
    /**
     * A value of -1 means the launching intent carried no value; init replaces both fields from
     * the extras.
     */
    private int relId = -1;
    private int relType = -1;

    // Lazily created exam service and collected exam list
    private final Lazy examApiDelegate$delegate = LazyKt.lazy(ExamApiFactory.INSTANCE);
    private final Lazy examListDelegate$delegate = LazyKt.lazy(ExamListFactory.INSTANCE);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The extra keys written here must match the ones init reads, or both ids stay -1.
         */
        public final void launch(Context context, int relId, int relType) {
            Intent intent = new Intent(context, QAActivity.class);
            intent.putExtra("rel_id", relId);
            intent.putExtra("rel_type", relType);
            context.startActivity(intent);
        }
    }

    private final ExamApi getExamApi() {
        Lazy examApi$delegate = this.examApiDelegate$delegate;
        return (ExamApi) examApi$delegate.getValue();
    }

    private final ArrayList<Exam> getExamList() {
        Lazy examList$delegate = this.examListDelegate$delegate;
        return (ArrayList) examList$delegate.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);
        Toolbar toolbar = (Toolbar) findViewById(R2.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        init();
    }

    @Override
    public void initData() {
        loadExams();
    }

    private final void loadExams() {
        this.pendingCall = getExamApi().queryExams(this.relId, this.relType);
        Call<ServerResponse<List<Exam>>> call = this.pendingCall;
        if (call != null) {
            call.enqueue(new ServerResponseCallback() {
                @Override
                public void handleResult(boolean success, ServerResponse response) {
                    // On failure nothing is added and no fragment is shown, so fl_content keeps
                    // whatever it held.
                    if (success) {
                        // The body is cast to List<Exam>. The shared list is only appended to, so
                        // it grows across successful responses rather than being replaced.
                        for (Exam exam : (List<Exam>) response.getBody()) {
                            String name = exam.getName();
                            // Keep only the photo Q&A exams
                            if (kotlin.text.StringsKt.contains((CharSequence) name, (CharSequence) "【拍照问答】", false)) {
                                getExamList().add(exam);
                            }
                        }
                        showExamFragment(getExamList());
                    }
                }
            });
        }
    }

    private final void showExamFragment(ArrayList<Exam> examList) {
        // A fragment already registered under the tag is reused as it is, so the list passed in
        // only reaches a newly built fragment. replace keeps the same tag, so the next lookup
        // finds it.
        Fragment existed = getSupportFragmentManager().findFragmentByTag("exam_fragment_tag");
        if (existed == null) {
            existed = ExamListFragment.Companion.newInstance(examList, ExamListFragment.Companion.getUnTestedType());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, existed, "exam_fragment_tag").commitAllowingStateLoss();
    }

    @Override
    public void setupView() {
    }

    @Override
    protected void onDestroy() {
        if (this.pendingCall != null) {
            this.pendingCall.cancel();
        }
        super.onDestroy();
    }

    public void init() {
        // Both values are read before the shared init runs, so any later loadExams call queries
        // with the launcher's values instead of -1.
        this.relId = getIntent().getIntExtra("rel_id", -1);
        this.relType = getIntent().getIntExtra("rel_type", -1);
        BaseView.ViewInitializer.initialize(this);
    }
}
