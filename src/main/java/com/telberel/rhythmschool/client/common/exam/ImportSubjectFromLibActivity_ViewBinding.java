/*
 * Binds ImportSubjectFromLibActivity's toolbar and bank-name label and routes taps on the bank row
 * and the select-all view to the activity's onClick. Both listeners are DebouncingOnClickListener,
 * so a rapid second tap is dropped. They forward the tapped view so onClick can switch on its id.
 * unbind clears the fields and detaches both listeners, and a second call throws because target is
 * already null.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class ImportSubjectFromLibActivity_ViewBinding implements Unbinder {
    private ImportSubjectFromLibActivity target;
    /**
     * The two clickable views are kept here, not on the activity, so unbind can remove their
     * listeners later.
     */
    private View libraryClickView;
    private View selectAllView;

    @UiThread
    public ImportSubjectFromLibActivity_ViewBinding(final ImportSubjectFromLibActivity activity, View view) {
        target = activity;

        activity.toolbar = ((Toolbar)Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class));
        activity.tvLibName = ((TextView)Utils.findRequiredViewAsType(view, R.id.tv_lib_name, "field 'tvLibName'", TextView.class));

        libraryClickView = Utils.findRequiredView(view, R.id.fl_choose_lib, "method 'onClick'");

        // Passes the clicked view itself; the activity tells the bank row from select-all by its
        // id.
        libraryClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });

        selectAllView = Utils.findRequiredView(view, R.id.tv_select_all, "method 'onClick'");

        selectAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportSubjectFromLibActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.toolbar = null;
        activity.tvLibName = null;

        // Detaching the listeners stops a late tap from calling onClick on an activity whose bound
        // fields are already null.
        libraryClickView.setOnClickListener(null);
        libraryClickView = null;

        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
