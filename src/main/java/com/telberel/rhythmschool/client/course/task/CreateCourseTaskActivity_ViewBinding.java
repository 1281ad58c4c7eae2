/*
 * Wires CreateCourseTaskActivity's views and clicks. The constructor looks up four required views
 * by id and stores them in the activity's fields. It also sets debouncing click listeners on the
 * due-date row and the publish button, and both forward to the activity's onClick. unbind undoes
 * this, clearing the fields and listeners, and a second call throws.
 */
package com.telberel.rhythmschool.client.course.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CreateCourseTaskActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeat unbind is detected.
     */
    private CreateCourseTaskActivity target;

    /**
     * Kept only so unbind can remove their listeners.
     */
    private View publishClickView;
    private View chooseTimeClickView;

    @UiThread
    public CreateCourseTaskActivity_ViewBinding(final CreateCourseTaskActivity target, final View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etTaskContent = Utils.findRequiredViewAsType(source, R.id.et_task_content, "field 'etTaskContent'", EditText.class);
        target.rvAddFiles = Utils.findRequiredViewAsType(source, R.id.rv_add_files, "field 'rvAddFiles'", RecyclerView.class);
        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);

        chooseTimeClickView = Utils.findRequiredView(source, R.id.ll_choose_finish_time, "method 'onClick'");
        // The debouncing listener ignores clicks that follow too quickly on an earlier one.
        chooseTimeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        publishClickView = Utils.findRequiredView(source, R.id.btn_publish_task, "method 'onClick'");
        publishClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateCourseTaskActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.toolbar = null;
        target.etTaskContent = null;
        target.rvAddFiles = null;
        target.tvFinishTime = null;

        // Clearing the listener drops the anonymous class's reference back to the activity.
        publishClickView.setOnClickListener(null);
        publishClickView = null;

        chooseTimeClickView.setOnClickListener(null);
        chooseTimeClickView = null;
    }
}
