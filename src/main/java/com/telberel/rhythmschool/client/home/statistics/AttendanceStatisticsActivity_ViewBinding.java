/*
 * Wires AttendanceStatisticsActivity's annotated fields and click handler to the views in its
 * layout. The constructor looks up each required view by id and fails with a message naming the
 * field or method if one is missing. It then assigns the toolbar and six TextView fields and
 * routes clicks on seven views through debounced listeners to onViewClicked. The clickable views
 * are kept only so unbind can detach their listeners; unbind also nulls the activity's fields and
 * may run only once.
 */
package com.telberel.rhythmschool.client.home.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class AttendanceStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private AttendanceStatisticsActivity target;

    /**
     * References to the clickable views, held so unbind can remove their listeners.
     */
    private View viewChooseFaculty;
    private View viewChoosePersonal;
    private View viewChooseClass;
    private View viewChooseStartTime;
    private View viewChooseEndTime;
    private View viewChooseType;
    private View viewQuery;

    @UiThread
    public AttendanceStatisticsActivity_ViewBinding(final AttendanceStatisticsActivity target,
                                                    View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // layout must provide every one of these views.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'toolbar'", Toolbar.class);
        target.tvFaculty = Utils.findRequiredViewAsType(source, R.id.tv_faculty,
                "field 'tvFaculty'", TextView.class);
        target.tvPersonnel = Utils.findRequiredViewAsType(source, R.id.tv_personnel,
                "field 'tvPersonnel'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class,
                "field 'tvClass'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time,
                "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time,
                "field 'tvEndTime'", TextView.class);
        target.tvResultType = Utils.findRequiredViewAsType(source, R.id.tv_result_type,
                "field 'tvResultType'", TextView.class);

        // All seven click targets share onViewClicked, which switches on the view id.
        // DebouncingOnClickListener ignores a click that follows right after another, so a double
        // tap opens only one picker.
        view = Utils.findRequiredView(source, R.id.ll_choose_faculty, "method 'onViewClicked'");
        viewChooseFaculty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_choose_personal, "method 'onViewClicked'");
        viewChoosePersonal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_choose_class, "method 'onViewClicked'");
        viewChooseClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_choose_start_time, "method 'onViewClicked'");
        viewChooseStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_choose_end_time, "method 'onViewClicked'");
        viewChooseEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_choose_type, "method 'onViewClicked'");
        viewChooseType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_query, "method 'onViewClicked'");
        viewQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws IllegalStateException, because target is already null.
        AttendanceStatisticsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity no longer holds the layout's views, so onViewClicked and other
        // code must not use these fields.
        target.toolbar = null;
        target.tvFaculty = null;
        target.tvPersonnel = null;
        target.tvClass = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvResultType = null;

        // Listeners are cleared before the references are dropped, so these views stop calling
        // into the activity.
        viewChooseFaculty.setOnClickListener(null);
        viewChooseFaculty = null;
        viewChoosePersonal.setOnClickListener(null);
        viewChoosePersonal = null;
        viewChooseClass.setOnClickListener(null);
        viewChooseClass = null;
        viewChooseStartTime.setOnClickListener(null);
        viewChooseStartTime = null;
        viewChooseEndTime.setOnClickListener(null);
        viewChooseEndTime = null;
        viewChooseType.setOnClickListener(null);
        viewChooseType = null;
        viewQuery.setOnClickListener(null);
        viewQuery = null;
    }
}
