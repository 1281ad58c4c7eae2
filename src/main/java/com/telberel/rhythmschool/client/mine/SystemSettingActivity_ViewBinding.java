/*
 * Binds SystemSettingActivity's toolbar and clear-cache row from a view tree. Clicks on that row
 * and on the exit text go to the activity's onClick. unbind clears the fields and listeners once,
 * and throws if it is called again.
 */
package com.telberel.rhythmschool.client.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
    private SystemSettingActivity target;

    private View viewLlClearCache;
    private View viewTvExit;

    @UiThread
    public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The clear-cache row is both a field and a click target, so it is found once and then
        // cast to LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onClick'");
        target.llClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
        viewLlClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The exit text has no field; its view is kept only so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
        viewTvExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemSettingActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.llClearCache = null;

        // Detaching the listeners drops the references from the views back to the activity.
        viewLlClearCache.setOnClickListener(null);
        viewLlClearCache = null;
        viewTvExit.setOnClickListener(null);
        viewTvExit = null;
    }
}
