package com.telberel.rhythmschool.client.home.meeting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

/**
 * 会议：toolbar 下的 container 放会议列表（我创建的 / 我参加的）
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
}
