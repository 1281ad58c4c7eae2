/*
 * Static screen that shows the permission guide layout and installs its bound toolbar as the
 * support action bar; it has no other behaviour.
 */
package com.telberel.rhythmschool.client.common;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

public class PermissionGuideHelperActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide_helper);
        setSupportActionBar(toolbar);

    }
}
