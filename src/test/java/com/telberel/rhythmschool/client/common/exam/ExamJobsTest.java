/*
 * Drives course 1's exam screens through their views and toolbar menus. It covers the ongoing and
 * finished tabs, the option dialog that starts and closes an exam, deletion and the results
 * screen, and the photo QA list. It also covers the first creation step's checks and a paper built
 * from subjects imported out of question banks, edited page by page and published. Helpers open a
 * screen by intent, act on it through JobsSession and then call AppDriver.follow, and the screen
 * it returns is what the next step reads. Tests check toasts, screen texts, intent extras and
 * records in the inherited server.store; several helpers are package-visible for
 * QuestionBankJobsTest.
 */
package com.telberel.rhythmschool.client.common.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.JobsSession;
import com.telberel.rhythmschool.client.common.exam.adapter.QuestionPagerAdapter;
import com.telberel.rhythmschool.client.course.qa.QAActivity;
import com.telberel.server_api.domain.Exam;
import com.telberel.server_api.domain.Subject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class ExamJobsTest extends StandInTest {

    /**
     * Runs before every test, so each screen below is opened with the same account signed in.
     */
    @Before
    public void logIn() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    /** The course detail's test tile for course 1. */
    static Activity examsOfCourse1() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        // rel_type 1 with rel_id 1 picks course 1's exams, and is_creator is set true as for the
        // course's creator.
        intent.putExtra("rel_id", 1).putExtra("rel_type", 1).putExtra("is_creator", true);
        // The longer wait here comes before any test reads either tab's list.
        return AppDriver.follow(AppDriver.start(intent), 2000);
    }

    /**
     * Gets a tab's fragment through the pager adapter's instantiateItem on the same pager view;
     * the tests treat position 0 as the ongoing exams and 1 as the finished ones.
     */
    static ExamListFragment tab(Activity exams, int position) {
        return (ExamListFragment) ((ViewPager) exams.findViewById(R.id.vp_exam)).getAdapter().instantiateItem(exams.findViewById(R.id.vp_exam), position);
    }

    /**
     * Reads names from the adapter's data rather than from row views, so rows not laid out are
     * counted too, and each name's index equals its adapter position, which tapExam relies on.
     */
    static List<String> names(ExamListFragment tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.rvExamList);
        for (Object exam : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((Exam) exam).getName());
        }
        return names;
    }

    /**
     * An exam not in the list gives indexOf -1, no view holder exists for it, and the row lookup
     * fails with a NullPointerException; viewId 0 taps the whole row.
     */
    private static void tapExam(ExamListFragment tab, String name, int viewId) {
        JobsSession.tapRow((RecyclerView) tab.getView().findViewById(R.id.rvExamList), names(tab).indexOf(name), viewId);
    }

    /**
     * Fires a toolbar menu action, waits, and gives the screen then in front; QuestionBankJobsTest
     * reuses it for the create-bank item.
     */
    static Activity menuTap(Activity screen, int id) throws Exception {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        return AppDriver.follow(screen, 1500);
    }

    /** What the first step hands to the second: course 1, its name, a start time, automatic marking. */
    private static Activity paper(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTestPaperActivity.class);
        intent.putExtra("params_entity", new CreateTestPaperActivity.TestPaperParams(1L, 1, name, "2026-12-20 08:00:00", 1));
        return AppDriver.follow(AppDriver.start(intent), 500);
    }

    /** Opens the import screen from a paper, picks the bank at a position and ticks the rows given (all when none). */
    private static Activity importFrom(Activity paper, int bank, int... rows) throws Exception {
        // Tapping the add-subject area opens the bank screen, which follow hands back as lib.
        JobsSession.click(paper.findViewById(R.id.fl_add_subject));
        Activity lib = AppDriver.follow(paper, 1500);
        JobsSession.click(lib.findViewById(R.id.fl_choose_lib));
        // The bank chooser is a ListPopupWindow held in the screen's libraryPopup field, read by
        // reflection to click an entry; position and id are both passed as the bank index.
        ListPopupWindow popup = ReflectionHelpers.getField(lib, "libraryPopup");
        popup.getListView().performItemClick(null, bank, bank);
        AppDriver.follow(lib, 1500);
        // Each given row has its rb_choose_subject control tapped, after the chosen bank has had
        // time to load.
        for (int row : rows) {
            JobsSession.tapRow((RecyclerView) lib.findViewById(R.id.recycler_view), row, R.id.rb_choose_subject);
        }
        // With no rows given, tv_select_all is tapped instead, so importFrom(paper, 0) takes the
        // whole bank.
        if (rows.length == 0) {
            JobsSession.click(lib.findViewById(R.id.tv_select_all));
        }
        return lib;
    }

    private static void importNow(Activity lib) throws Exception {
        ((Toolbar) lib.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_import_subject_from_lib).getActionView().performClick();
        AppDriver.follow(lib, 500);
    }

    private static List<Fragment> pages(Activity paper) {
        // One fragment per subject page, in pager order.
        return ((QuestionPagerAdapter) ((ViewPager) paper.findViewById(R.id.vp_topic_container)).getAdapter()).getFragments();
    }

    @Test
    public void ongoingAndFinishedExamsAreStartedEndedAndDeleted() throws Exception {
        // Tab 0 must list the ongoing exam and tab 1 both finished ones, and the photo QA entry
        // must not appear among the exam screen's texts.
        Activity exams = examsOfCourse1();
        assertTrue(names(tab(exams, 0)).toString(), names(tab(exams, 0)).contains("第二章测验"));
        assertTrue(names(tab(exams, 1)).containsAll(java.util.Arrays.asList("第一章测验", "第三章测验")));
        assertFalse(AppDriver.texts(exams).toString().contains("拍照问答"));
        ExamListFragment ongoing = tab(exams, 0);
        // answers[i] is the toast expected after tapping steps[i]: starting once succeeds,
        // starting again reports the exam already started, then closing succeeds.
        String[] answers = {"开始考试成功", "考试已开始", "结束考试成功"};
        int[] steps = {R.id.ll_start_test, R.id.ll_start_test, R.id.ll_close_test};
        for (int i = 0; i < steps.length; i++) {
            tapExam(ongoing, "第二章测验", R.id.tv_exam_opt);
            AppDriver.follow(exams, 300);
            // The option dialog belongs to the tab fragment's child fragment manager under the tag
            // opt_dialog.
            JobsSession.tapInDialog(ongoing.getChildFragmentManager(), "opt_dialog", steps[i]);
            AppDriver.follow(exams, 1500);
            assertEquals(answers[i], JobsSession.toast());
        }
        ExamListFragment finished = tab(exams, 1);
        // On a finished row tv_exam_status carries the delete label, checked in the next test, so
        // tapping it brings up the del_test confirm dialog.
        tapExam(finished, "第三章测验", R.id.tv_exam_status);
        AppDriver.follow(exams, 300);
        JobsSession.tapInDialog(finished.getChildFragmentManager(), "del_test", R.id.btn_confirm);
        AppDriver.follow(exams, 2000);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("删除考试成功"));
        // The same finished fragment's list has dropped the deleted exam without a reload.
        assertFalse(names(finished).contains("第三章测验"));
        // Reopening loads both lists again: the exam closed above now sits with the finished ones
        // and the deleted one stays gone.
        Activity again = examsOfCourse1();
        assertTrue(names(tab(again, 1)).contains("第二章测验"));
        assertFalse(names(tab(again, 1)).contains("第三章测验"));
    }

    @Test
    public void aFinishedExamsRowOpensItsResults() throws Exception {
        Activity exams = examsOfCourse1();
        ExamListFragment finished = tab(exams, 1);
        RecyclerView list = finished.getView().findViewById(R.id.rvExamList);
        // The finished list is laid out so the row's status text can be read before the row is
        // tapped.
        assertEquals("删除", ((TextView) JobsSession.row(list, names(finished).indexOf("第一章测验")).findViewById(R.id.tv_exam_status)).getText().toString());
        // viewId 0 taps the row itself, which opens the results screen read below.
        tapExam(finished, "第一章测验", 0);
        String texts = AppDriver.texts(AppDriver.follow(exams, 1500)).toString();
        assertTrue(texts, texts.contains("陈晨") && texts.contains("刘洋") && texts.contains("第一章测验"));
        assertTrue(texts, texts.contains("已批改") && texts.contains("12") && texts.contains("15"));
        // No loading placeholder may remain once the results are shown.
        assertFalse(texts, texts.contains("正在加载..."));
    }

    @Test
    public void photoQAListsOnlyTheCoursePhotoQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QAActivity.class);
        intent.putExtra("rel_id", 1).putExtra("rel_type", 1);
        // QAActivity for course 1 must show the photo question and none of the exam names.
        Activity qa = AppDriver.follow(AppDriver.start(intent), 2000);
        String texts = AppDriver.texts(qa).toString();
        assertTrue(texts, texts.contains("【拍照问答】极限的计算"));
        assertFalse(texts, texts.contains("第二章测验"));
    }

    @Test
    public void theFirstStepNeedsNameStartTimeAndMarkingWay() throws Exception {
        Activity info = menuTap(examsOfCourse1(), R.id.menu_create_exam);
        assertEquals("CreateTestPaperInfoActivity", info.getClass().getSimpleName());
        View next = info.findViewById(R.id.btn_next);
        ((CreateTestPaperInfoActivity) info).onClick(next);
        // onClick is called straight on the next button; each missing field gives its own toast,
        // checked in the order name, start time, marking way.
        assertEquals("前请输入测试名称", JobsSession.toast());
        ((EditText) info.findViewById(R.id.etTestName)).setText("第四章测验");
        ((CreateTestPaperInfoActivity) info).onClick(next);
        assertEquals("请选择开始时间", JobsSession.toast());
        JobsSession.click(info.findViewById(R.id.ll_test_start_time));
        // Confirms the start-time dialog at wheel value 0, or only presses its positive button
        // when its view is no NumberPicker.
        JobsSession.pick(0);
        ((CreateTestPaperInfoActivity) info).onClick(next);
        assertEquals("请选择改卷方式", JobsSession.toast());
        JobsSession.click(info.findViewById(R.id.ll_test_marking_way));
        JobsSession.pick(2);
        assertEquals("手动", ((TextView) info.findViewById(R.id.tvTestMarkingWay)).getText().toString());
        ((CreateTestPaperInfoActivity) info).onClick(next);
        Activity paper = AppDriver.follow(info, 500);
        CreateTestPaperActivity.TestPaperParams params = (CreateTestPaperActivity.TestPaperParams) paper.getIntent().getSerializableExtra("params_entity");
        assertEquals("第四章测验", params.getName());
        assertEquals(Long.valueOf(1), params.getRelId());
        // Marking wheel value 2 showed 手动 and arrives in the next step as autoCorrecting 3.
        assertEquals(Integer.valueOf(3), params.getAutoCorrecting());
        // Only the yyyy-MM-dd HH:mm:ss shape is checked, not the moment picked.
        assertTrue(params.getStartTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aPaperOfImportedSubjectsIsPublishedAndListed() throws Exception {
        Activity exams = examsOfCourse1();
        Activity paper = paper("期末模拟卷");
        // An empty paper shows fl_empty until a subject page exists.
        assertEquals(View.VISIBLE, paper.findViewById(R.id.fl_empty).getVisibility());
        // Taking the whole of bank 1 gives exactly one page here.
        importNow(importFrom(paper, 1));
        assertEquals(1, pages(paper).size());
        assertEquals(View.GONE, paper.findViewById(R.id.fl_empty).getVisibility());
        // Tapped twice before the answer comes.
        ((Toolbar) paper.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_publish_test_paper, 0);
        // The second publish tap goes through menuTap, which waits; the store check below requires
        // the two taps to yield a single stored exam.
        menuTap(paper, R.id.menu_publish_test_paper);
        assertEquals("创建测试成功", JobsSession.toast());
        assertTrue(paper.isFinishing());
        assertTrue(names(tab(exams, 0)).contains("期末模拟卷"));
        assertEquals(1, server.store.all("exams").stream().filter(e -> e.get("name").getAsString().equals("期末模拟卷")).count());
    }

    @Test
    public void eachSubjectTypeIsEditedWithAnswerScoreDifficultyAndImages() throws Exception {
        Activity paper = paper("第五章测验");
        // Bank 0 and then bank 1, each taken whole, fill the pager, so page order follows import
        // order.
        importNow(importFrom(paper, 0));
        importNow(importFrom(paper, 1));
        ViewPager pager = paper.findViewById(R.id.vp_topic_container);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < pages(paper).size(); i++) {
            // Each page is made current and given time before its view is read, so the fragment
            // has a view to query.
            pager.setCurrentItem(i);
            AppDriver.follow(paper, 200);
            View page = pages(paper).get(i).getView();
            types.add(((TextView) page.findViewById(R.id.tv_subject_type)).getText().toString());
            JobsSession.click(page.findViewById(R.id.ll_choose_subject_score));
            // Score wheel value 7 shows 8分 and stores 8.0; difficulty wheel value 4 shows 很难 and
            // stores 5.
            JobsSession.pick(7);
            JobsSession.click(page.findViewById(R.id.ll_subject_difficulty));
            JobsSession.pick(4);
            assertEquals("8分", ((TextView) page.findViewById(R.id.tv_subject_score)).getText().toString());
            assertEquals("很难", ((TextView) page.findViewById(R.id.tv_subject_difficulty)).getText().toString());
            // The edits must land in the Subject held in the fragment's arguments, so page and
            // entity agree.
            Subject subject = (Subject) pages(paper).get(i).getArguments().get("subject_entity");
            assertEquals(8.0, subject.getScore(), 0);
            assertEquals(5, subject.getDifficulty().intValue());
            assertEquals(subject.getContent(), ((EditText) page.findViewById(R.id.et_subject_content)).getText().toString());
            // Type 2 pages carry three choice rows, and the first already holds one image.
            if (subject.getType() == 2) {
                ViewGroup choices = page.findViewById(R.id.ll_subject_item_content);
                assertEquals(3, choices.getChildCount());
                assertEquals(1, ((RecyclerView) choices.getChildAt(0).findViewById(R.id.rv_subject_item_img)).getAdapter().getItemCount());
                View addImages = choices.getChildAt(1).findViewById(R.id.iv_add_subject_item_img);
                addImages.performClick();
                // Tapping add-image starts the image picker activity; feeding back five paths
                // fills the choice, so the next tap gives only the five-file limit toast.
                Intent pick = shadowOf(paper).getNextStartedActivity();
                assertEquals("com.bilibili.boxing_impl.ui.BoxingActivity", pick.getComponent().getClassName());
                ArrayList<String> five = new ArrayList<>(List.of("/a.png", "/b.png", "/c.png", "/d.png", "/e.png"));
                shadowOf(paper).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("com.bilibili.boxing.Boxing.result", five));
                addImages.performClick();
                assertEquals("最多只能上传5个文件", JobsSession.toast());
                JobsSession.click(page.findViewById(R.id.ll_choose_reference_answer));
                JobsSession.pick(2);
                // Reference answer wheel value 2 shows AC on this choice page.
                assertEquals("AC", ((TextView) page.findViewById(R.id.tv_reference_answer)).getText().toString());
            } else if (subject.getType() == 3) {
                JobsSession.click(page.findViewById(R.id.ll_choose_reference_answer));
                JobsSession.pick(1);
                assertEquals("错", JobsSession.toast());
            } else if (subject.getType() == 4) {
                assertEquals("2", ((EditText) page.findViewById(R.id.et_answer)).getText().toString());
            }
        }
        // Five pages in import order: four from bank 0, then the one bank 1 gave in the publish
        // test.
        assertEquals("[题型：单选, 题型：判断, 题型：填空, 题型：多选, 题型：问答]", types.toString());
    }

    @Test
    public void subjectsAreImportedFromAChosenBankWithoutRepeats() throws Exception {
        Activity paper = paper("第六章测验");
        JobsSession.click(paper.findViewById(R.id.fl_add_subject));
        Activity lib = AppDriver.follow(paper, 1500);
        // Before any bank is chosen the screen opens on 程序设计题库 and lists its question.
        assertEquals("程序设计题库", ((TextView) lib.findViewById(R.id.tv_lib_name)).getText().toString());
        assertTrue(AppDriver.texts(lib).contains("简述递归的两个要素。"));
        // Importing with nothing ticked only toasts, so the screen is closed by hand before the
        // next import.
        importNow(lib);
        assertEquals("请选择要导入的题目", JobsSession.toast());
        lib.finish();
        // Row 1 of bank 0 alone gives one page, whose content is read back from its Subject
        // argument.
        importNow(importFrom(paper, 0, 1));
        assertEquals(1, pages(paper).size());
        assertEquals("连续函数一定可导。", ((Subject) pages(paper).get(0).getArguments().get("subject_entity")).getContent());
        // Taking all of bank 0 next leaves four pages, the subject already on the paper not being
        // added a second time.
        importNow(importFrom(paper, 0));
        assertEquals(4, pages(paper).size());
    }
}
