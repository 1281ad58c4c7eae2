/*
 * Screen that shows ClassRoomPickerFragment under a toolbar. It keeps no state of its own and
 * loads the fragment into R.id.content each time it is created.
 */
package com.telberel.rhythmschool.client.course;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

public class ClassRoomActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // This relies on toolbar having been bound from the layout set on the line above.
        setSupportActionBar(toolbar);
        showCourseFragment();
    }

    private void showCourseFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment sits in R.id.content, so a recreated activity ends up
        // with one fresh picker rather than a stack of them.
        transaction.replace(R.id.content, ClassRoomPickerFragment.newInstance());
        transaction.commit();
    }
}
