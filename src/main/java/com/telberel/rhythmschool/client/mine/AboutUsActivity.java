/*
 * Builds the about screen entirely in code: a vertical column with a toolbar titled 关于我们, then a
 * text view showing the app name and the version name on two centered lines.
 */
package com.telberel.rhythmschool.client.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.AppUtils;

/**
 * 关于我们：应用名称和版本号（views built in code）。
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("关于我们");
        root.addView(toolbar);
        TextView tvVersion = new TextView(this);
        tvVersion.setGravity(Gravity.CENTER);
        // The app name comes first, then a line break, then "v" joined directly to whatever
        // AppUtils.getVersionName returns.
        tvVersion.setText(getString(R.string.app_name) + "\nv" + AppUtils.getVersionName());
        // MATCH_PARENT in both directions lets the text view fill all the space below the toolbar,
        // so Gravity.CENTER centers the text in that whole area.
        root.addView(tvVersion, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setSupportActionBar(toolbar);
    }
}
