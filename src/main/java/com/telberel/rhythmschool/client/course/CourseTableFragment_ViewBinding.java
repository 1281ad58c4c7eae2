/*
 * Connects CourseTableFragment's two view fields to views found by id in a source view, and undoes
 * that in unbind.
 */
package com.telberel.rhythmschool.client.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.coursetable.CourseTableView;
import com.telberel.rhythmschool.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseTableFragment_ViewBinding implements Unbinder {
    private CourseTableFragment target;

    @UiThread
    public CourseTableFragment_ViewBinding(CourseTableFragment target, View source) {
        this.target = target;

        // Each lookup passes the view id, a description naming the field, and the expected class.
        target.courseTableView = Utils.findRequiredViewAsType(source, R.id.course_table_view, "field 'courseTableView'", CourseTableView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before nulling the fields makes a second unbind throw
        // IllegalStateException instead of quietly repeating.
        CourseTableFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.courseTableView = null;
        target.refreshLayout = null;
    }
}
