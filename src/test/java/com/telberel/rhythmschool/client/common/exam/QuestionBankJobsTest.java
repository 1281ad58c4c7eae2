package com.telberel.rhythmschool.client.common.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.JobsSession;
import com.telberel.rhythmschool.wiget.SubjectListDialog;
import com.telberel.server_api.domain.Exam;
import com.telberel.server_api.domain.ExamQuestion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionBankJobsTest extends StandInTest {

    @Before
    public void logIn() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    private static Activity start(Class<?> screen, Intent extras) throws Exception {
        return AppDriver.follow(AppDriver.start(extras.setClass(RuntimeEnvironment.getApplication(), screen)), 1500);
    }

    private static void menuTap(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void j58AnExamLibraryTakesANameAndAVisibilityButGoesNoFurther() throws Exception {
        start(CreateExamActivity.class, new Intent());
        assertEquals("数据有误", JobsSession.toast());
        Activity create = start(CreateExamActivity.class, new Intent().putExtra("rel_id", 1).putExtra("rel_type", 1));
        ((EditText) create.findViewById(R.id.et_exam_lib_name)).setText("线性代数题库");
        JobsSession.click(create.findViewById(R.id.ll_select_lib_type));
        JobsSession.pick(1);
        assertEquals("所有人可见", ((TextView) create.findViewById(R.id.tv_select_lib_type)).getText().toString());
        JobsSession.click(create.findViewById(R.id.btn_next));
        assertNull(shadowOf(create).getNextStartedActivity());
        assertFalse(create.isFinishing());
    }

    /** The extras the (missing) caller of the question screen would send: a test name, a bank, course 1. */
    private static Activity createQuestions() throws Exception {
        Intent extras = new Intent().putExtra("test_name", "第七章测验").putExtra("lib_id", 2).putExtra("rel_id", 1).putExtra("rel_type", 1);
        return start(CreateQuestionActivity.class, extras);
    }

    @Test
    public void j59QuestionsAreTypedIntoTheBank() throws Exception {
        Activity create = createQuestions();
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
        assertEquals("", ((EditText) create.findViewById(R.id.et_question)).getText().toString());
        JobsSession.click(create.findViewById(R.id.tv_create_test_paper));
        assertFalse(create.isFinishing());
    }

    @Test
    public void j60QuestionsArePickedFromABrowsedBank() throws Exception {
        Activity create = createQuestions();
        menuTap(create, R.id.menu_import_question);
        Activity banks = AppDriver.follow(create, 1500);
        assertTrue(AppDriver.texts(banks).containsAll(Arrays.asList("高等数学题库", "程序设计题库")));
        JobsSession.tapRow((RecyclerView) banks.findViewById(R.id.recycler_view), 1, 0);
        Activity questions = AppDriver.follow(banks, 1500);
        assertTrue(banks.isFinishing());
        assertTrue(AppDriver.texts(questions).toString(), AppDriver.texts(questions).contains("题目：简述递归的两个要素。"));
        JobsSession.tapRow((RecyclerView) questions.findViewById(R.id.recycler_view), 0, 0);
        menuTap(questions, R.id.menu_ok);
        AppDriver.follow(questions, 500);
        assertTrue(questions.isFinishing());
        assertTrue(AppDriver.texts(create).contains("答案：递归出口和递推关系"));
    }

    @Test
    public void j61TheResultsOfAFinishedExamListEachStudent() throws Exception {
        Activity exams = start(ExamActivity.class, new Intent().putExtra("rel_id", 1).putExtra("rel_type", 1).putExtra("is_creator", true));
        ExamListFragment finished = (ExamListFragment) ((ViewPager) exams.findViewById(R.id.vp_exam)).getAdapter().instantiateItem(exams.findViewById(R.id.vp_exam), 1);
        Exam first = null;
        for (Object exam : ((BaseQuickAdapter<?, ?>) ((RecyclerView) finished.getView().findViewById(R.id.rvExamList)).getAdapter()).getData()) {
            first = "第一章测验".equals(((Exam) exam).getName()) ? (Exam) exam : first;
        }
        Activity results = start(TestResultActivity.class, new Intent().putExtra("exam_entity", first));
        String texts = AppDriver.texts(results).toString();
        assertTrue(texts, texts.contains("陈晨") && texts.contains("刘洋") && texts.contains("第一章测验"));
        assertTrue(texts, texts.contains("已批改") && texts.contains("12") && texts.contains("15"));
    }

    @Test
    public void j62TheSubjectNumberPickerMarksTheChosenSubject() throws Exception {
        AppCompatActivity host = (AppCompatActivity) start(ExamActivity.class, new Intent().putExtra("rel_id", 1).putExtra("rel_type", 1));
        List<ExamQuestion> subjects = Arrays.asList(new ExamQuestion(), new ExamQuestion(), new ExamQuestion());
        SubjectListDialog dialog = SubjectListDialog.Companion.newInstance(subjects);
        final List<Integer> chosen = new ArrayList<>();
        dialog.setItemClickListener((question, position) -> chosen.add(position));
        dialog.show(host.getSupportFragmentManager(), "subjects");
        AppDriver.follow(host, 300);
        RecyclerView numbers = dialog.getView().findViewById(R.id.rv_subjects);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            labels.add(((TextView) JobsSession.row(numbers, i).findViewById(R.id.rb_subject_num)).getText().toString());
        }
        assertEquals("[1, 2, 3]", labels.toString());
        assertTrue(subjects.get(0).isActive());
        JobsSession.tapRow(numbers, 2, 0);
        assertEquals(Arrays.asList(2), chosen);
        assertTrue(subjects.get(2).isActive() && !subjects.get(0).isActive());
    }
}
