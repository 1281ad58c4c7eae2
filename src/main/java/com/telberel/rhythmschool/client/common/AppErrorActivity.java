/*
 * Crash screen shown after an uncaught exception through the CustomActivityOnCrash library. Its
 * single button restarts the app with the crash config carried in the launching intent, or just
 * closes this screen when no config is present.
 */
package com.telberel.rhythmschool.client.common;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;

public class AppErrorActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_error);
    }

    @OnClick({
            R.id.btn_restart_app
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_restart_app: {
                restartApp();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Restarting needs the CaocConfig that the library put in the intent. Without it there is
     * nothing to restart with, so only this activity is finished.
     */
    private void restartApp() {
        final CaocConfig caocConfig = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (caocConfig == null) {
            ActivityStack.finishActivity(this);
        } else {
            CustomActivityOnCrash.restartApplication(this, caocConfig);
        }

    }
}
