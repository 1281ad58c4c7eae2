package com.telberel.rhythmschool.client.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import io.reactivex.functions.Consumer;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.event.AppStateEvent;
import com.telberel.rhythmschool.event.ExitEvent;
import com.telberel.rhythmschool.event.SwitchMineEvent;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.home.HomeFragment;
import com.telberel.rhythmschool.client.message.ConversationsFragment;
import com.telberel.rhythmschool.client.mine.MineFragment;
import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.receiver.VieAnswerReceiver;
import com.telberel.rhythmschool.service.AppStateService;
import com.telberel.rhythmschool.service.MobileInfoCollectService;
import com.telberel.rhythmschool.service.UuidService;
import com.telberel.rhythmschool.utils.AccountStore;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ArrayUtils;
import com.telberel.rhythmschool.utils.ImTokenUtils;
import com.telberel.rhythmschool.utils.JPushAliasManager;
import com.telberel.rhythmschool.utils.PermissionHelper;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.domain.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the three bottom tabs (home, messages, mine) as fragments that are all added once and then
 * shown or hidden, so each keeps its state while another tab is visible.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;

    /**
     * Tags are parallel to tabButtonIds and to the fragments array: index i in each refers to the
     * same tab, so all three must keep the same order and length.
     */
    private static final String[] fragmentTags = new String[]{"office", "message", "mine"};

    private static final int[] tabButtonIds = new int[]{
            R.id.rb_home, R.id.rb_message, R.id.rb_mine
    };

    @BindView(R.id.main_bottom_menu_group)
    RadioGroup mainBottomMenuGroup;

    @BindView(R.id.rb_home)
    RadioButton rbHome;

    @BindView(R.id.rb_message)
    RadioButton rbMessage;

    @BindView(R.id.rb_mine)
    RadioButton rbMine;

    private Fragment[] fragments;
    /**
     * -1 means no tab has been shown yet; onCheckedChanged only hides a previous fragment when
     * this is 0 or more.
     */
    private int currentIndex = -1;

    // 记录用户首次点击返回键的时间
    private long lastBackPressTime;

    private VieAnswerReceiver answerReceiver = new VieAnswerReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The listener must be set before initFragments checks the first tab, or that check would
        // not show any fragment.
        mainBottomMenuGroup.setOnCheckedChangeListener(this);
        initFragments(savedInstanceState);
        // Handles a launch intent with the "message" action the same way as a later one, after the
        // fragments exist.
        onNewIntent(getIntent());

        instance = this;

        EventBus.getDefault().register(this);
        ImKitWrapper.registerVieAnswerBroadcastReceiver(this, answerReceiver);
        init();
    }

    private void init() {
        initHostDomain();
        startService(new Intent(this, MobileInfoCollectService.class));
        startService(new Intent(this, UuidService.class));
        startAppStateService();
        UserManager.logoutIfNotLoggedIn(this);

        JPushAliasManager.getInstance().setAlias(App.getAppContext());
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // The result is ignored: the app goes on whether or not storage permission is granted.
        addDisposable(PermissionHelper.requestPermission(this, "App需要一些存储权限，以方便缓存数据").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handlePermissionResult((Boolean) o);
            }

            // 申请结果无需处理
            public void handlePermissionResult(Boolean o) throws Exception {
            }
        }));
    }

    private void initHostDomain() {
        UserInfo info = UserManager.loadUserInfo();
        if (info != null) {
            ImKitWrapper.init(App.getAppContext().getApplicationContext(), info.getId());
        }

        AccountInfo account = AccountStore.getAccount();
        if (account != null) {
            final String host = account.getHost();
            if (!TextUtils.isEmpty(host)) {
                // The IM login is only attempted when a non-empty host is stored; the extracted
                // host and the full host are both passed on.
                addDisposable(ImTokenUtils.extractHost(host).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onHostExtracted((String) o);
                    }

                    public void onHostExtracted(String extractedHost) throws Exception {
                        loginIm(extractedHost, host);
                    }
                }));
            }
        }
    }

    // 已保存IM密码时获取token并登录IM
    private void loginIm(final String extractedHost, final String host) {
        // Without a saved IM password no token is requested and the IM login is skipped.
        if (!TextUtils.isEmpty(UserManager.getUserName())) {
            ImKitWrapper.setHeaderToken(UserManager.loadAccessToken());

            ImTokenUtils.requestImToken(UserManager.getUserId(), UserManager.getUserName(), new ImTokenUtils.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    ImKitWrapper.login(App.getAppContext(), UserManager.getUserId(), token, extractedHost, host);
                }
            });
        }
    }

    /**
     * On a fresh start the fragments are created and added with their tags; after a restore, the
     * ones the FragmentManager recreated are found by tag, and any missing one stays null. All are
     * hidden, then the saved or first tab is checked, which shows it.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int index = 0;
        if (savedInstanceState == null) {
            fragments = new Fragment[]{
                    new HomeFragment(),
                    ConversationsFragment.newInstance(true),
                    new MineFragment()
            };

            for (int i = 0, length = fragments.length; i < length; i++) {
                transaction.add(R.id.content, fragments[i], fragmentTags[i]);
            }
        } else {
            fragments = new Fragment[fragmentTags.length];
            for (int i = 0, length = fragmentTags.length; i < length; i++) {
                fragments[i] = fragmentManager.findFragmentByTag(fragmentTags[i]);
            }
            // A saved value of -1 (no tab shown yet) would make the tabButtonIds lookup below
            // fail.
            index = savedInstanceState.getInt("fragmentIndex", 0);
        }

        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }

        transaction.commit();

        mainBottomMenuGroup.check(tabButtonIds[index]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // action 为 message 时切换到消息页
        if (intent != null && "message".equals(intent.getAction())) {
            mainBottomMenuGroup.check(R.id.rb_message);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs the login check on every tab change, including the programmatic checks from
        // initFragments, onNewIntent and switchMine.
        UserManager.logoutIfNotLoggedIn(this);

        int index = ArrayUtils.indexOf(tabButtonIds, checkedId);
        // Re-checking the current tab does nothing; an id not in tabButtonIds is ignored.
        if (index != currentIndex && index != -1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (currentIndex >= 0) {
                transaction.hide(fragments[currentIndex]);
            }

            Fragment fragment = fragments[index];
            if (fragment != null) {
                // Every tab fragment must implement ToolbarProvider, or this cast throws.
                setSupportActionBar(((ToolbarProvider) fragment).getToolbar());
                transaction.show(fragment);
            }

            // currentIndex is updated even when the fragment is null, so the next switch will try
            // to hide that null entry.
            currentIndex = index;

            transaction.commit();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back by initFragments as "fragmentIndex" to reselect the same tab after recreation.
        outState.putInt("fragmentIndex", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(new AppStateEvent(true, 1));
    }

    private void startAppStateService() {
        try {
            // From Android O on, a background start of a plain service can be refused, so the
            // foreground variant is used there; any exception is only logged so that startup goes
            // on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, AppStateService.class));
            } else {
                startService(new Intent(this, AppStateService.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(ExitEvent event) {
        if (!isFinishing()) {
            ActivityStack.finishActivity(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchMine(SwitchMineEvent event) {
        mainBottomMenuGroup.check(R.id.rb_mine);
    }

    @Override
    protected void onDestroy() {
        Logger.d("main ---- onDestroy");
        instance = null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new AppStateEvent(false, 3));

        stopService(new Intent(this, AppStateService.class));
        stopService(new Intent(this, MobileInfoCollectService.class));
        stopService(new Intent(this, UuidService.class));
        ImKitWrapper.unRegisterVieAnswerBroadcastReceiver(this, answerReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses go through the double-press handling instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();

        // A second press within 2000 ms exits; for example, presses at 10000 and 11500 ms exit,
        // while 10000 and 12500 ms only show the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.info("再按一次后退键退出程序");
            lastBackPressTime = currentTime;
        } else {
            // Repeats the onDestroy cleanup before the app exits.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(new AppStateEvent(false, 3));

            stopService(new Intent(this, AppStateService.class));
            stopService(new Intent(this, MobileInfoCollectService.class));
            stopService(new Intent(this, UuidService.class));
            ImKitWrapper.unRegisterVieAnswerBroadcastReceiver(this, answerReceiver);
            finish();
            AppUtils.exitApp();
        }
    }

}
