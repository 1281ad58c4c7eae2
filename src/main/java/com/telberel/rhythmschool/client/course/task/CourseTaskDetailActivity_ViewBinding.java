/*
 * Fills the five view fields of CourseTaskDetailActivity from the given view tree and sets them to
 * null on unbind, so the activity stops referring to those views.
 */
package com.telberel.rhythmschool.client.course.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CourseTaskDetailActivity_ViewBinding implements Unbinder {
    private CourseTaskDetailActivity target;

    @UiThread
    public CourseTaskDetailActivity_ViewBinding(CourseTaskDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type; the quoted
        // field name identifies the failing field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
        target.tvTaskDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_desc, "field 'tvTaskDesc'", TextView.class);
        target.tvTaskTime = Utils.findRequiredViewAsType(source, R.id.tv_task_time, "field 'tvTaskTime'", TextView.class);
        target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseTaskDetailActivity target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field bound in the constructor; any view field added there needs a matching
        // line here.
        target.toolbar = null;
        target.tvTaskContent = null;
        target.tvTaskDesc = null;
        target.tvTaskTime = null;
        target.rvFiles = null;
    }
}
