package com.telberel.rhythmschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.utils.AccountStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LauncherTest extends StandInTest {

    @Test
    public void withoutSessionTheLauncherOpensTheLoginScreen() throws Exception {
        Activity screen = AppDriver.follow(AppDriver.launch(), 5000);
        assertEquals("JobNumberLoginActivity", screen.getClass().getSimpleName());

        // A stored school that has no host and that the server's list no longer names.
        AccountInfo noHost = new AccountInfo();
        noHost.setName("旧学校");
        noHost.setId(99L);
        AccountStore.saveAccount(noHost);
        assertEquals("JobNumberLoginActivity", AppDriver.follow(AppDriver.launch(), 5000).getClass().getSimpleName());
    }

    @Test
    public void loginStoresASessionThatTheLauncherResumesOnTheHomeTab() throws Exception {
        AppDriver.allowPermissions();
        Activity login = AppDriver.follow(AppDriver.launch(), 5000);
        login.findViewById(R2.id.ll_choose_school).performClick();
        // Gives the school chooser time to show before the latest dialog is read; its positive
        // button accepts the dialog's current choice.
        AppDriver.follow(login, 1000);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.follow(login, 100);
        ((EditText) login.findViewById(R2.id.et_name)).setText("T1001");
        ((EditText) login.findViewById(R2.id.et_password)).setText("teach123");
        login.findViewById(R2.id.btn_login).performClick();
        Activity main = AppDriver.follow(login, 3000);
        assertEquals("MainActivity", main.getClass().getSimpleName());

        // A fresh launch in the same test must find the stored session and land on the main
        // screen, whose texts include the room name.
        Activity again = AppDriver.follow(AppDriver.launch(), 6000);
        assertEquals("MainActivity", again.getClass().getSimpleName());
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("教学楼A101"));
    }
}
