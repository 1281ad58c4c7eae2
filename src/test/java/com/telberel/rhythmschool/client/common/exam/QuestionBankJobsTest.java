/*
 * Covers question banks reached from course 1's exams menu: creating a bank and landing on its
 * question screen, typing questions and publishing them as a paper, importing questions from a
 * browsed bank, and the subject number picker dialog. newBank chains the ExamJobsTest helpers with
 * JobsSession picks and taps, then hands back the question screen for the test to drive. Results
 * are checked in toasts, screen texts, intent extras and the questionLibs records in server.store.
 */
package com.telberel.rhythmschool.client.common.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.JobsSession;
import com.telberel.rhythmschool.wiget.SubjectListDialog;
import com.telberel.server_api.domain.ExamQuestion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuestionBankJobsTest extends StandInTest {

    @Before
    public void logIn() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    /**
     * Sets the screen class on the given intent, so extras already put on it travel with it.
     */
    private static Activity start(Class<?> screen, Intent extras) throws Exception {
        return AppDriver.follow(AppDriver.start(extras.setClass(RuntimeEnvironment.getApplication(), screen)), 1500);
    }

    /**
     * Unlike ExamJobsTest.menuTap this does not wait; callers follow the screen themselves.
     */
    private static void menuTap(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** From the exams' menu: a bank of a name and type (picker position) for a paper of a name; gives the next screen. */
    private static Activity newBank(Activity exams, String bank, int type, String paper) throws Exception {
        // ExamJobsTest.menuTap waits and gives the bank-creation screen whose fields are filled
        // below.
        Activity create = ExamJobsTest.menuTap(exams, R.id.menu_create_question_bank);
        ((EditText) create.findViewById(R.id.et_exam_lib_name)).setText(bank);
        JobsSession.click(create.findViewById(R.id.ll_select_lib_type));
        // type is a wheel value; the first test shows value 1 stored as bank type 2.
        JobsSession.pick(type);
        ((EditText) create.findViewById(R.id.et_test_paper_name)).setText(paper);
        JobsSession.click(create.findViewById(R.id.btn_next));
        return AppDriver.follow(create, 1500);
    }

    @Test
    public void aBankCreatedFromTheExamsMenuOpensItsQuestions() throws Exception {
        Activity questions = newBank(ExamJobsTest.examsOfCourse1(), "线性代数题库", 1, "第八章测验");
        // The newest bank is taken to be the last record in the store.
        List<JsonObject> banks = server.store.all("questionLibs");
        JsonObject bank = banks.get(banks.size() - 1);
        assertEquals("线性代数题库", bank.get("name").getAsString());
        assertEquals(2, bank.get("type").getAsInt());
        assertEquals("CreateQuestionActivity", questions.getClass().getSimpleName());
        Intent extras = questions.getIntent();
        // The question screen gets the new bank's id, the paper name, and course 1 as rel_id with
        // rel_type 1.
        assertEquals(bank.get("id").getAsInt(), extras.getIntExtra("lib_id", -1));
        assertEquals("第八章测验", extras.getStringExtra("test_name"));
        assertEquals(1, extras.getIntExtra("rel_id", -1));
        assertEquals(1, extras.getIntExtra("rel_type", -1));
    }

    @Test
    public void questionsTypedIntoTheBankArePublishedAsAPaper() throws Exception {
        Activity exams = ExamJobsTest.examsOfCourse1();
        Activity create = newBank(exams, "数据结构题库", 0, "第七章测验");
        // Publishing before any question only toasts; saving then checks the question text before
        // the answer.
        JobsSession.click(create.findViewById(R.id.tv_create_test_paper));
        assertEquals("请先创建题目", JobsSession.toast());
        JobsSession.click(create.findViewById(R.id.btn_create_question));
        assertEquals("请输入题目", JobsSession.toast());
        ((EditText) create.findViewById(R.id.et_question)).setText("什么是尾递归？");
        JobsSession.click(create.findViewById(R.id.btn_create_question));
        assertEquals("请输入题目答案", JobsSession.toast());
        ((EditText) create.findViewById(R.id.et_answer)).setText("递归调用是函数的最后一步");
        JobsSession.click(create.findViewById(R.id.btn_create_question));
        AppDriver.follow(create, 1500);
        assertTrue(AppDriver.texts(create).containsAll(Arrays.asList("题目：什么是尾递归？", "答案：递归调用是函数的最后一步")));
        // A saved question empties the question field for the next one.
        assertEquals("", ((EditText) create.findViewById(R.id.et_question)).getText().toString());
        JobsSession.click(create.findViewById(R.id.tv_create_test_paper));
        AppDriver.follow(create, 1500);
        assertEquals("创建测试成功", JobsSession.toast());
        assertTrue(create.isFinishing());
        // The new paper must reach the ongoing tab of the exams screen opened at the start.
        assertTrue(ExamJobsTest.names(ExamJobsTest.tab(exams, 0)).contains("第七章测验"));
    }

    @Test
    public void questionsArePickedFromABrowsedBankOncePerVisit() throws Exception {
        Activity create = newBank(ExamJobsTest.examsOfCourse1(), "算法题库", 0, "第九章测验");
        // Two visits to the same bank: the first ticks row 0, the second ticks nothing and only
        // confirms.
        for (int visit = 0; visit < 2; visit++) {
            menuTap(create, R.id.menu_import_question);
            Activity banks = AppDriver.follow(create, 1500);
            assertTrue(AppDriver.texts(banks).containsAll(Arrays.asList("高等数学题库", "程序设计题库")));
            JobsSession.tapRow((RecyclerView) banks.findViewById(R.id.recycler_view), 1, 0);
            Activity questions = AppDriver.follow(banks, 1500);
            // Opening a bank closes the bank list, so each visit starts again from the menu.
            assertTrue(banks.isFinishing());
            assertTrue(AppDriver.texts(questions).toString(), AppDriver.texts(questions).contains("题目：简述递归的两个要素。"));
            if (visit == 0) {
                JobsSession.tapRow((RecyclerView) questions.findViewById(R.id.recycler_view), 0, 0);
            }
            menuTap(questions, R.id.menu_ok);
            AppDriver.follow(questions, 500);
            assertTrue(questions.isFinishing());
        }
        // The list is laid out so its rows are bound before the texts are read; the answer must
        // show exactly once after both visits.
        JobsSession.row((RecyclerView) create.findViewById(R.id.rv_question_list), 0);
        assertEquals(1, Collections.frequency(AppDriver.texts(create), "答案：递归出口和递推关系"));
    }

    @Test
    public void theSubjectNumberPickerMarksTheChosenSubject() throws Exception {
        // ExamActivity serves only as a host whose fragment manager shows the dialog.
        AppCompatActivity host = (AppCompatActivity) start(ExamActivity.class, new Intent().putExtra("rel_id", 1).putExtra("rel_type", 1));
        List<ExamQuestion> subjects = Arrays.asList(new ExamQuestion(), new ExamQuestion(), new ExamQuestion());
        SubjectListDialog dialog = SubjectListDialog.Companion.newInstance(subjects);
        final List<Integer> chosen = new ArrayList<>();
        // The listener records each tapped position.
        dialog.setItemClickListener((question, position) -> chosen.add(position));
        dialog.show(host.getSupportFragmentManager(), "subjects");
        AppDriver.follow(host, 300);
        RecyclerView numbers = dialog.getView().findViewById(R.id.rv_subjects);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            labels.add(((TextView) JobsSession.row(numbers, i).findViewById(R.id.rb_subject_num)).getText().toString());
        }
        // Labels count from 1 while positions count from 0; showing the dialog leaves the first
        // subject marked active.
        assertEquals("[1, 2, 3]", labels.toString());
        assertTrue(subjects.get(0).isActive());
        // Tapping position 2 reports 2 and moves the active mark from the first subject to the
        // third.
        JobsSession.tapRow(numbers, 2, 0);
        assertEquals(Arrays.asList(2), chosen);
        assertTrue(subjects.get(2).isActive() && !subjects.get(0).isActive());
    }
}
