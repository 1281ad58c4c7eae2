/*
 * Screen that builds a list of questions for a test paper, from questions typed in and from
 * questions picked in a question bank. onCreate reads test_name, lib_id, rel_id and rel_type from
 * the intent and sets up the list only when all four are present. Typing a question and answer and
 * tapping create sends one request; on success, the server's returned object is put at the head of
 * the LinkedList that the adapter shows. Questions chosen in QuestionBankActivity arrive over
 * EventBus as a QuestionSetHolder and are converted and prepended to the same list. Generating the
 * paper publishes the listed questions as a new exam of the relation and closes the screen. On
 * destroy, the bus subscription is dropped and both calls are cancelled.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.exam.adapter.CreateQuestionAdapter;
import com.telberel.rhythmschool.event.ExamsChangedEvent;
import com.telberel.rhythmschool.event.QuestionSetHolder;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateQuestion;
import com.telberel.server_api.domain.CreateTest;
import com.telberel.server_api.domain.Question;
import com.telberel.server_api.domain.Subject;
import com.telberel.server_api.service.ExamApi;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateQuestionActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.rv_question_list)
    RecyclerView rvQuestionList;
    /**
     * These hold the intent values; -1, or an empty testName, means the extra was missing.
     */
    private int libId;
    private int relId;
    private int relType;
    private String testName;

    private static final ExamApi apiService = ApiUtils.getService(ExamApi.class);
    /**
     * The adapter receives this same list by reference, so changes made here appear after
     * notifyDataSetChanged. The newest entries sit at the head.
     */
    private LinkedList<CreateQuestion> questions = new LinkedList<>();
    private CreateQuestionAdapter adapter;

    private Call<ServerResponse<Void>> pendingCall;
    private Call<ServerResponse<CreateQuestion>> createCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_question);
        setSupportActionBar(toolbar);
        // Registered before the extras check, so the subscription exists even when onCreate
        // returns early. onDestroy always unregisters, which keeps register and unregister paired.
        EventBus.getDefault().register(this);
        testName = getIntent().getStringExtra("test_name");
        libId = getIntent().getIntExtra("lib_id", -1);
        relId = getIntent().getIntExtra("rel_id", -1);
        relType = getIntent().getIntExtra("rel_type", -1);
        // If any extra is missing, a warning is shown and list setup is skipped, leaving adapter
        // null; the screen stays open.
        if (TextUtils.isEmpty(testName) || libId == -1 || relId == -1 || relType == -1) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        init();
    }

    private void init() {
        setupList();
    }

    private void setupList() {
        rvQuestionList.setLayoutManager(new WrapLinearLayoutManager(this));
        rvQuestionList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.default_divider_height)
                .colorResId(R.color.color_default_divider)
                .build());
        adapter = new CreateQuestionAdapter(questions);
        rvQuestionList.setAdapter(adapter);
        // The adapter shows empty_layout while the list has no entries.
        adapter.setEmptyView(R.layout.empty_layout, rvQuestionList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_question, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_import_question:
                // Opens the bank screen. Its picks come back through fromQuestionBanAddQuestion,
                // not as an activity result.
                Intent intent = new Intent(this, QuestionBankActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_create_question, R.id.tv_create_test_paper})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create_question:
                submitQuestion();
                break;
            case R.id.tv_create_test_paper:
                publish();
                break;
        }
    }

    /**
     * Checks the conditions in order and shows a toast for the first one that fails: first a
     * missing test name, then an empty question list.
     */
    private boolean canPublish() {

        if (TextUtils.isEmpty(testName)) {
            ToastUtils.info("未获取到试卷名称");
            return false;
        }

        if (questions.isEmpty()) {
            ToastUtils.info("请先创建题目");
            return false;
        }
        return true;
    }

    private void publish() {

        if (!canPublish()) {
            return;
        }

        // Each listed question becomes a Subject of the paper, in the list's order.
        ArrayList<Subject> subjects = new ArrayList<>();
        for (CreateQuestion question : questions) {
            Subject subject = new Subject();
            subject.setId(question.getId());
            subject.setLibId(question.getLibId());
            subject.setContent(question.getContent());
            subject.setAnswer(question.getAnswer());
            subject.setDifficulty(question.getDifficulty());
            subject.setType(question.getType());
            subjects.add(subject);
        }
        CreateTest createTest = new CreateTest();
        createTest.setName(testName);
        createTest.setRelId((long) relId);
        createTest.setRelType(relType);
        createTest.setStatus(2);
        createTest.setExamQuestionList(subjects);
        pendingCall = apiService.createExam(createTest);
        pendingCall.enqueue(new ServerResponseCallback<Void>(this, "正在生成试卷...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> result) {
                if (success) {
                    ToastUtils.showSuccess("创建测试成功");
                    EventBus.getDefault().post(new ExamsChangedEvent());
                    ActivityStack.finishActivity(CreateQuestionActivity.this);
                }
            }
        });
    }

    /**
     * The && short-circuits, so the answer field is checked only after the question field has
     * passed.
     */
    private boolean validateInputs() {
        return TextViewUtils.checkNotEmpty(etQuestion, "请输入题目")
                && TextViewUtils.checkNotEmpty(etAnswer, "请输入题目答案");
    }

    private void submitQuestion() {
        if (!validateInputs()) {
            return;
        }

        // Typed questions always get difficulty 5 and type 5; only the question and answer text
        // come from the user.
        CreateQuestion question = new CreateQuestion();
        question.setLibId(libId);
        question.setDifficulty(5);
        question.setType(5);
        question.setContent(etQuestion.getText().toString());
        question.setAnswer(etAnswer.getText().toString());
        // Kept in a field so that onDestroy can cancel the request if the screen closes before it
        // completes.
        createCall = apiService.createQuestion(question);
        createCall.enqueue(new ServerResponseCallback<CreateQuestion>(this, "正在创建题目...") {
            @Override
            public void handleResult(boolean success, ServerResponse<CreateQuestion> result) {
                if (success) {
                    // adapter is null when onCreate returned early; in that case the result is not
                    // added to the list.
                    if (adapter != null) {
                        questions.addFirst(result.getBody());
                        adapter.notifyDataSetChanged();
                    }

                    // The view fields become null after unbinding, so they are checked before the
                    // inputs are cleared. Focus then returns to the question field for the next
                    // entry.
                    if (etQuestion != null && etAnswer != null) {
                        etQuestion.setText("");
                        etAnswer.setText("");
                        etQuestion.requestFocus();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fromQuestionBanAddQuestion(QuestionSetHolder holder) {
        // Each bank Question is copied field by field into a CreateQuestion, keeping its id, and
        // pushed to the head in the set's iteration order. For example, iterating A then B leaves
        // the list as B, A, followed by the older entries.
        Set<Question> set = holder.getQuestions();
        if (set != null && adapter != null) {
            for (Question question : set) {
                CreateQuestion newQuestion = new CreateQuestion();
                newQuestion.setId(question.getId());
                newQuestion.setLibId(question.getLibId());
                newQuestion.setAnswer(question.getAnswer());
                newQuestion.setContent(question.getContent());
                newQuestion.setDifficulty(question.getDifficulty());
                newQuestion.setType(question.getType());
                questions.addFirst(newQuestion);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no bank event is delivered while teardown runs, then cancels both
        // calls before the base class is destroyed.
        EventBus.getDefault().unregister(this);
        if (createCall != null) {
            createCall.cancel();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroy();
    }
}
