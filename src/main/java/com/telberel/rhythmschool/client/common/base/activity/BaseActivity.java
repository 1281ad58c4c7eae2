/*
 * Base for app activities that binds views, collects disposables and tints the status bar.
 * onCreate sets shared-element callbacks, adds the activity to ActivityStack and requests dark
 * status-bar icons through two vendor flags looked up by reflection plus the platform
 * light-status-bar flag, any of which may do nothing on a given device. Both setContentView
 * overrides bind ButterKnife once the layout exists, and onDestroy undoes that binding and clears
 * compositeDisposable. Every resume also builds the same AppStateEvent(true, 1) that App uses for
 * foregrounding.
 */
package com.telberel.rhythmschool.client.common.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.image.ImageLoader;
import com.telberel.rhythmschool.keyboard.SharedElementSnapshotCallback;
import com.telberel.rhythmschool.event.AppStateEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    /**
     * One callback instance serves both entering and exiting transitions.
     */
    private final SharedElementSnapshotCallback sharedElementCallback = new SharedElementSnapshotCallback() {
    };

    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterSharedElementCallback(sharedElementCallback);
        setExitSharedElementCallback(sharedElementCallback);

        ActivityStack.add(this);//放到stack中

        // Each call targets a different mechanism and absorbs its own failure, so devices without
        // it still finish onCreate.
        setStatusBarDarkIcon(getWindow(), true);
        setMiuiStatusBarDarkMode(true, this);
        setLightStatusBar(true);
    }

    /**
     * 替换原有的{@link AppCompatActivity#setContentView(int)}方法,以便使用ButterKnife
     *
     * @param layoutResID 布局资源Id
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, since the bound views only exist once the
        // layout is inflated.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if no setContentView override ran, so the check avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Reads the current visibility first so only the two layout flags change; other bits
            // such as the light-status-bar flag survive.
            int option=decorView.getSystemUiVisibility();
            if (makeTranslucent) {
                decorView.setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                decorView.setSystemUiVisibility(option & (~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)));
            }
            // Translucent mode uses a transparent status bar color, otherwise colorPrimary; below
            // Lollipop the method does nothing.
            window.setStatusBarColor(makeTranslucent?Color.TRANSPARENT:getResources().getColor(R.color.colorPrimary));
        }
    }

    public void setLightStatusBar(boolean light) {
        // Below Android M the light-status-bar flag does not exist, so the call is a no-op there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option=decorView.getSystemUiVisibility();
            if (light) {
                decorView.setSystemUiVisibility(option|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(option&(~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        }
    }

    public void setMiuiStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing darkModeFlag as the mask with
            // darkModeFlag or 0 as the value sets or clears only that bit.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarDarkIcon(Window window, boolean dark) {
        if (null != window) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Class<WindowManager.LayoutParams> clazz = WindowManager.LayoutParams.class;
                Field darkFlag = clazz.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = clazz.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null); the bit is then OR-ed in or
                // masked out of the current value, so value 0 with bit 0x200 becomes 0x200 when
                // dark.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back through setAttributes is what makes the window apply
                // the changed field.
                window.setAttributes(lp);
            } catch (Exception e) {
                Logger.e("setStatusBarDarkIcon: failed");
            }
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // When super cannot navigate up, the activity finishes after its shared-element
        // transition; either way the up event counts as handled.
        if(!super.onSupportNavigateUp()){
            supportFinishAfterTransition();
        }
        return true;
    }

    protected com.bumptech.glide.RequestManager getImageLoader() {
        return ImageLoader.with(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppStateEvent(true, 1));
    }
}
