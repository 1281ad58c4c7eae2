package com.telberel.rhythmschool.client.home.meeting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.join.JoinMeetingAndCourseActivity;

/**
 * 会议：toolbar 下的 container 放会议列表（我创建的 / 我参加的）；toolbar 的加入会议按邀请码加入
 */
public class MeetingActivity extends BaseActivity {

    Toolbar toolbar;
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MeetingListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meeting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_meeting) {
            JoinMeetingAndCourseActivity.Companion.start(this, JoinMeetingAndCourseActivity.SearchType.MEETING);
        }
        return super.onOptionsItemSelected(item);
    }
}
