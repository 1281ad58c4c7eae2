/*
 * Wires PersonalInfoActivity's view fields and click handling to a laid-out view tree, and clears
 * them again. The constructor looks up each view by id and assigns it to the activity's field. It
 * routes clicks on the avatar, the gender row and the mobile row to the activity's single onClick
 * method. unbind reverses all of this once; a second call throws.
 */
package com.telberel.rhythmschool.client.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;
import com.othershe.library.NiceImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to mark the bindings as cleared.
     */
    private PersonalInfoActivity target;

    /**
     * These views are kept only so unbind can remove the click listener set on each one.
     */
    private View viewIvUserAvatar;
    private View viewLlUpdateGender;
    private View viewLlUpdateMobile;

    @UiThread
    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type. The layout must therefore contain every one of these ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvJobNumber = Utils.findRequiredViewAsType(source, R.id.tv_job_number, "field 'tvJobNumber'", TextView.class);
        target.tvUserJobNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_job_number, "field 'tvUserJobNumber'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
        // The avatar is both a field and a click target, so it is found once and then cast to
        // NiceImageView.
        view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClick'");
        target.ivUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'", NiceImageView.class);
        viewIvUserAvatar = view;
        // The debouncing listener ignores rapid repeat clicks. It forwards the clicked View so
        // onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The gender and mobile rows have no field; only their view is kept, so unbind can detach
        // the listener.
        view = Utils.findRequiredView(source, R.id.ll_update_gender, "method 'onClick'");
        viewLlUpdateGender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_update_mobile, "method 'onClick'");
        viewLlUpdateMobile = view;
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
        // Copying target to a local lets the binding be marked cleared first while the activity's
        // fields are still nulled below.
        PersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvUserName = null;
        target.tvJobNumber = null;
        target.tvUserJobNumber = null;
        target.tvMobile = null;
        target.tvSchool = null;
        target.tvDepartment = null;
        target.tvUserGender = null;
        target.ivUserAvatar = null;

        // Removing the listeners drops the references that the views hold back to the activity
        // through the anonymous listeners.
        viewIvUserAvatar.setOnClickListener(null);
        viewIvUserAvatar = null;
        viewLlUpdateGender.setOnClickListener(null);
        viewLlUpdateGender = null;
        viewLlUpdateMobile.setOnClickListener(null);
        viewLlUpdateMobile = null;
    }
}
