/*
 * Connects ExamActivity's toolbar, tab layout and view pager fields to the views with matching ids
 * under the given root. Utils.findRequiredViewAsType fails when a view is missing or has the wrong
 * type. unbind nulls those fields and the stored target, so it can run only once.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class ExamActivity_ViewBinding implements Unbinder {
    private ExamActivity target;

    @UiThread
    public ExamActivity_ViewBinding(ExamActivity activity, View view) {
        target = activity;

        target.toolbar = ((Toolbar)Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class));
        target.tbExam = ((TabLayout)Utils.findRequiredViewAsType(view, R.id.tb_exam, "field 'tbExam'", TabLayout.class));
        target.vpExam = ((ViewPager)Utils.findRequiredViewAsType(view, R.id.vp_exam, "field 'vpExam'", ViewPager.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamActivity activity = target;
        // target is already null after a first unbind, so a second call ends here with
        // IllegalStateException.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.toolbar = null;
        activity.tbExam = null;
        activity.vpExam = null;
    }
}
