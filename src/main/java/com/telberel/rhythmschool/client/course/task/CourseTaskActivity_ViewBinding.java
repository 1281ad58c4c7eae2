/*
 * Fills CourseTaskActivity's toolbar field from the given view tree and clears it again on unbind.
 */
package com.telberel.rhythmschool.client.course.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CourseTaskActivity_ViewBinding implements Unbinder {
    private CourseTaskActivity target;

    @UiThread
    public CourseTaskActivity_ViewBinding(CourseTaskActivity target, View source) {
        this.target = target;

        // Throws if the layout has no R.id.toolbar or if that view is not a Toolbar; the quoted
        // field name goes into that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseTaskActivity target = this.target;
        // Because target is cleared first, a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
