/*
 * Tests a course's shared files through the list and detail screens and the in-app web page.
 * openCourseResources opens the list under a given teacher id, and clicking a row leads to the
 * detail screen. On that screen the tests download, open and delete a file, checking the bytes
 * written under FileUtils.resourceDir and the view intent started. deleteShownFile is shared by
 * both delete tests, and the last test hosts CommonWebClientFragment in MeetingJobsTest.Host and
 * checks what its WebView loads.
 */
package com.telberel.rhythmschool.client.common.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.StandInTest;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.CommonWebClientFragment;
import com.telberel.rhythmschool.client.home.meeting.MeetingJobsTest;
import com.telberel.rhythmschool.utils.FileUtils;
import com.yanzhenjie.permission.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A course's shared files, a file's detail (download, open, delete), the in-app web page. */
public class ResourceJobsTest extends StandInTest {

    @Before
    public void logIn() throws Exception {
        AppDriver.logIn("T1001", "teach123");
    }

    /** The course detail's resources tile passes the course id, rel_type 1 and the course's teacher. */
    private static Activity openCourseResources(int teacherId) throws Exception {
        // The tests pass 1001 where the delete item must show and 1002 where it must not.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedResourceActivity.class)
                .putExtra("rel_id", 1).putExtra("rel_type", 1).putExtra("teacher_id", teacherId);
        return AppDriver.follow(AppDriver.start(intent), 1500);
    }

    @Test
    public void ownerDownloadsOpensAndDeletesACourseFile() throws Exception {
        Activity other = openCourseResources(1002);
        MeetingJobsTest.clickRow(other, "第一章课件.txt");
        // Opened under another teacher id, the detail hides the delete item.
        assertFalse(shadowOf(AppDriver.follow(other, 300)).getOptionsMenu().findItem(R.id.menu_del_file).isVisible());

        // Storage permission is granted before the download is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        Activity list = openCourseResources(1001);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("第一章课件.txt"));

        MeetingJobsTest.clickRow(list, "第一章课件.txt");
        Activity detail = AppDriver.follow(list, 300);
        assertTrue(detail instanceof ShareResourceDetailActivity);
        // 26B is the UTF-8 size of the text read back below: nine bytes for the first three
        // characters, one space, fifteen for the next five and one newline.
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("下载 ( 26B )"));
        detail.findViewById(R.id.btnDownloadFile).performClick();
        AppDriver.follow(detail, 1500);
        File file = new File(FileUtils.resourceDir, "第一章课件.txt");
        assertEquals("第一章 函数与极限\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // After the download the same button reads 打开文件 and now opens the file.
        assertTrue(AppDriver.texts(detail).contains("打开文件"));
        // A chooser activity is registered for ACTION_CHOOSER so the second tap can start one; the
        // view intent is then read from its EXTRA_INTENT.
        IntentFilter viewer = new IntentFilter(Intent.ACTION_CHOOSER);
        viewer.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooser = new ComponentName("org.example.viewer", "org.example.viewer.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, viewer);
        detail.findViewById(R.id.btnDownloadFile).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the 45-character prefix of the scheme, authority and slash is compared, leaving the
        // file path after it unchecked.
        assertEquals("content://com.telberel.rhythmschool.provider/", open.getData().toString().substring(0, 45));
        assertEquals("text/plain", open.getType());

        // Deleting must remove both the downloaded copy and the row on the list screen behind the
        // detail.
        deleteShownFile(detail);
        assertFalse(file.exists());
        assertFalse(AppDriver.texts(list).contains("第一章课件.txt"));
    }

    @Test
    public void courseTeacherDeletesAFileAMemberUploaded() throws Exception {
        // Under teacher id 1001 the file another member uploaded can be deleted too.
        Activity list = openCourseResources(1001);
        MeetingJobsTest.clickRow(list, "课堂笔记.txt");
        Activity detail = AppDriver.follow(list, 300);
        deleteShownFile(detail);
        assertFalse(AppDriver.texts(list).contains("课堂笔记.txt"));
    }

    /** 删除 on a file's detail, which the user is offered, confirmed: the detail closes. */
    private static void deleteShownFile(Activity detail) throws Exception {
        // The delete item must be visible; after the confirm dialog the detail must close.
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_del_file).isVisible());
        shadowOf(detail).clickMenuItem(R.id.menu_del_file);
        AppDriver.follow(detail, 200);
        MeetingJobsTest.confirm(detail);
        AppDriver.follow(detail, 1500);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void webPageLoadsItsAddressAndFollowsLinksInside() throws Exception {
        Activity host = Robolectric.setupActivity(MeetingJobsTest.Host.class);
        // The page address is built from the rhythmschool.server system property.
        String page = System.getProperty("rhythmschool.server") + "help.html";
        ((MeetingJobsTest.Host) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommonWebClientFragment.newInstance(page)).commitNow();
        // The fragment's WebView is the first child of fl_content.
        WebView web = (WebView) ((FrameLayout) host.findViewById(R.id.fl_content)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns true and the view itself loads the link, so the last
        // loaded address becomes the #faq one.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "#faq"));
        assertEquals(page + "#faq", shadowOf(web).getLastLoadedUrl());
    }
}
