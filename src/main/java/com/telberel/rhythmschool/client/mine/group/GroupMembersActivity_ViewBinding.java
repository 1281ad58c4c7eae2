/*
 * Binds GroupMembersActivity's toolbar and rvGroups fields to the views with ids toolbar and
 * rv_groups, and clears both fields on unbind.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class GroupMembersActivity_ViewBinding implements Unbinder {
    private GroupMembersActivity target;

    @UiThread
    public GroupMembersActivity_ViewBinding(GroupMembersActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is absent or of another
        // type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rv_groups, "field 'rvGroups'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupMembersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // running again.
        this.target = null;

        target.toolbar = null;
        target.rvGroups = null;
    }
}
