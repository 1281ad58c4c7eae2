/*
 * Covers course 1's votes: the list with its create menu, creating a vote through its checks,
 * choosing and submitting, the owner's start, close and delete, another teacher's missing
 * controls, and the results screen. votesOfCourse1 opens the list; openVote taps a row by title
 * and gives the detail screen. The local menuTap fires a toolbar action and waits, and outcomes
 * are read from toasts, screen texts, menu item visibility and whether a screen is finishing.
 */
package com.telberel.rhythmschool.client.common.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.JobsSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VoteJobsTest extends StandInTest {

    @Before
    public void logIn() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    /** The course detail's vote tile: the course's votes, for their teacher with a create menu. */
    private static Activity votesOfCourse1() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class);
        // rel_type 2 with rel_id 1 selects the course's votes; teacher_id 1001 is passed as their
        // teacher.
        intent.putExtra("rel_id", 1).putExtra("teacher_id", 1001).putExtra("rel_type", 2);
        return AppDriver.follow(AppDriver.start(intent), 2000);
    }

    private static Activity openVote(String title) throws Exception {
        Activity list = votesOfCourse1();
        // The vote list fragment sits in R.id.content.
        VoteListFragment fragment = (VoteListFragment) ((AppCompatActivity) list).getSupportFragmentManager().findFragmentById(R.id.content);
        // Adapter titles lack the course suffix the list shows, so a bare title is matched, and
        // each row with that title is tapped.
        for (int i = 0; i < fragment.getAdapter().getData().size(); i++) {
            if (fragment.getAdapter().getData().get(i).getTitle().equals(title)) {
                JobsSession.tapRow((RecyclerView) list.findViewById(R.id.recycler_view), i, 0);
            }
        }
        return AppDriver.follow(list, 1500);
    }

    private static Menu menu(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Fires a toolbar action, waits, and gives the screen then in front.
     */
    private static Activity menuTap(Activity screen, int id) throws Exception {
        menu(screen).performIdentifierAction(id, 0);
        return AppDriver.follow(screen, 1500);
    }

    @Test
    public void theCourseVotesAreListedAndTheTeacherMayCreateOne() throws Exception {
        Activity list = votesOfCourse1();
        String texts = AppDriver.texts(list).toString();
        assertTrue(texts, texts.contains("期中复习课时间(高等数学)") && texts.contains("已开始投票"));
        assertTrue(texts, texts.contains("课堂测验形式(高等数学)") && texts.contains("已关闭投票"));
        // The create item is visible for the course teacher.
        assertTrue(menu(list).findItem(R.id.menu_create_vote).isVisible());
        Activity detail = openVote("期中复习课时间");
        assertEquals("VoteDetailActivity", detail.getClass().getSimpleName());
    }

    @Test
    public void aCreatedVoteNeedsATitleAndOptionsAndJoinsTheList() throws Exception {
        Activity list = votesOfCourse1();
        Activity create = menuTap(list, R.id.menu_create_vote);
        assertEquals("CreateVoteActivity", create.getClass().getSimpleName());
        // Saving checks, in order, a title, any option, then at least two options, each failure
        // giving its own toast.
        menuTap(create, R.id.menu_save_vote);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("请输入投票内容"));
        ((EditText) create.findViewById(R.id.et_vote_name)).setText("期末复习方式");
        menuTap(create, R.id.menu_save_vote);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("请输入投票项"));
        ViewGroup options = create.findViewById(R.id.llc_vote_item);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_item_content)).setText("习题课");
        menuTap(create, R.id.menu_save_vote);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("至少需要两个选项"));
        ((EditText) options.getChildAt(2).findViewById(R.id.et_item_content)).setText("答疑课");
        JobsSession.click(create.findViewById(R.id.ll_choose_vote_type_m));
        menuTap(create, R.id.menu_save_vote);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("创建投票成功"));
        assertTrue(create.isFinishing());
        // The new vote appears on the list opened before, with the course suffix.
        assertTrue(AppDriver.texts(list).toString().contains("期末复习方式(高等数学)"));
    }

    @Test
    public void oneChoosesAndSubmitsAndTheOwnerStartsClosesAndDeletes() throws Exception {
        Activity detail = openVote("期中复习课时间");
        // A running vote offers close and not start.
        assertTrue(menu(detail).findItem(R.id.menu_close_vote).isVisible());
        assertFalse(menu(detail).findItem(R.id.menu_start_vote).isVisible());
        RecyclerView options = detail.findViewById(R.id.rv_vote_sub_items);
        // Tapping a second option on this vote gives the one-choice limit toast.
        JobsSession.tapRow(options, 1, 0);
        JobsSession.tapRow(options, 0, 0);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("最多只能选1项"));
        JobsSession.click(detail.findViewById(R.id.tv_vote));
        AppDriver.follow(detail, 1500);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("投票成功"));
        // Submitting a choice closes the detail screen.
        assertTrue(detail.isFinishing());

        Activity own = openVote("课代表选举");
        // This vote starts closed; start and close each toast and switch the status text shown.
        assertTrue(AppDriver.texts(own).contains("已关闭投票"));
        menuTap(own, R.id.menu_start_vote);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("投票已开始"));
        assertTrue(AppDriver.texts(own).contains("已开始投票"));
        menuTap(own, R.id.menu_close_vote);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("投票已结束"));
        assertTrue(AppDriver.texts(own).contains("已关闭投票"));
        menuTap(own, R.id.menu_del_vote);
        // Delete asks in a dialog fragment tagged del_vote, confirmed with btn_confirm.
        JobsSession.tapInDialog(((AppCompatActivity) own).getSupportFragmentManager(), "del_vote", R.id.btn_confirm);
        AppDriver.follow(own, 1500);
        assertTrue(JobsSession.toast(), JobsSession.toast().contains("删除投票成功"));
        assertTrue(own.isFinishing());
        // A freshly opened list no longer shows the deleted vote.
        assertFalse(AppDriver.texts(votesOfCourse1()).toString().contains("课代表选举"));
    }

    @Test
    public void onlyTheCourseTeacherMayCreateStartCloseOrDelete() throws Exception {
        // A second account, not the course teacher, signs in for this test only.
        AppDriver.logIn("T1002", "teach456");
        Activity list = votesOfCourse1();
        assertTrue(AppDriver.texts(list).toString().contains("课堂测验形式(高等数学)"));
        // The create item is absent from the menu rather than hidden, so findItem gives null; the
        // same holds for start on a vote's detail.
        assertEquals(null, menu(list).findItem(R.id.menu_create_vote));
        assertEquals(null, menu(openVote("课堂测验形式")).findItem(R.id.menu_start_vote));
    }

    @Test
    public void theResultsShowEachOptionsCountAndShare() throws Exception {
        Activity detail = openVote("课堂测验形式");
        JobsSession.click(detail.findViewById(R.id.tv_see_vote_result));
        Activity results = AppDriver.follow(detail, 1000);
        assertEquals("VoteResultActivity", results.getClass().getSimpleName());
        // The title, then each option's name and count, in display order.
        assertEquals("[课堂测验形式, 闭卷, 2, 开卷, 1, 小组报告, 0]", AppDriver.texts(results).toString());
        ViewGroup rows = results.findViewById(R.id.ll_vote_result_content);
        // 2 of 3 votes shows 66 and 1 of 3 shows 33, so the share is cut to a whole percent rather
        // than rounded.
        assertEquals(66, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.pb_vote_count)).getProgress());
        assertEquals(33, ((ProgressBar) rows.getChildAt(1).findViewById(R.id.pb_vote_count)).getProgress());
    }
}
