/*
 * Opens the help screen, whose only content is a toolbar titled 使用帮助 that also acts as the action
 * bar; other screens launch it through start.
 */
package com.telberel.rhythmschool.client.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

/**
 * 使用帮助：the help entry of the mine tab (views built in code).
 */
public class AppHelperActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppHelperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("使用帮助");
        // The toolbar itself is the content view, so nothing is shown below it.
        setContentView(toolbar);
        setSupportActionBar(toolbar);
    }
}
