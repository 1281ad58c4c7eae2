/*
 * Connects the group editor's views and its two clickable rows to the activity, following
 * ButterKnife's Unbinder contract. The constructor fills the activity's view fields from the
 * layout and sends clicks on both rows to the activity's onClick, which switches on the view id.
 * unbind clears the fields, detaches the listeners and may run only once.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CreateEditGroupActivity_ViewBinding implements Unbinder {
    private CreateEditGroupActivity target;

    /**
     * The row views are kept so that unbind can remove their click listeners.
     */
    private View chooseMemberView;
    private View chooseGroupPermissionView;

    @UiThread
    public CreateEditGroupActivity_ViewBinding(final CreateEditGroupActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
        target.etGroupDesc = Utils.findRequiredViewAsType(source, R.id.et_group_desc, "field 'etGroupDesc'", EditText.class);
        target.tvJoinMember = Utils.findRequiredViewAsType(source, R.id.tv_join_member, "field 'tvJoinMember'", TextView.class);
        target.tvGroupPermission = Utils.findRequiredViewAsType(source, R.id.tv_group_permission, "field 'tvGroupPermission'", TextView.class);
        // ll_choose_member is both a field and a click target, so it is looked up once and then
        // cast to LinearLayout.
        View chooseMember = Utils.findRequiredView(source, R.id.ll_choose_member,"field 'llChooseMember' and method 'onClick'");
        target.llChooseMember = Utils.castView(chooseMember, R.id.ll_choose_member, "field 'llChooseMember'", LinearLayout.class);
        chooseMemberView = chooseMember;
        // DebouncingOnClickListener ignores a click that follows right after another, so a quick
        // double tap reaches onClick once.
        chooseMemberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The permission row has a click handler but no field.
        chooseGroupPermissionView = Utils.findRequiredView(source, R.id.ll_choose_group_permission,"method 'onClick'");
        chooseGroupPermissionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateEditGroupActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etGroupName = null;
        target.etGroupDesc = null;
        target.tvJoinMember = null;
        target.tvGroupPermission = null;
        target.llChooseMember = null;

        // The listeners are removed so the row views no longer hold the anonymous listeners that
        // refer to the activity.
        chooseMemberView.setOnClickListener(null);
        chooseMemberView = null;
        chooseGroupPermissionView.setOnClickListener(null);
        chooseGroupPermissionView = null;
    }
}
