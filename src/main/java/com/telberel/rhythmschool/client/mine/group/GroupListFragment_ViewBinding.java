/*
 * Connects GroupListFragment's rvGroupList field to the rv_group_list view of the inflated layout,
 * and clears that field again on unbind.
 */
package com.telberel.rhythmschool.client.mine.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class GroupListFragment_ViewBinding implements Unbinder {
    private GroupListFragment target;

    @UiThread
    public GroupListFragment_ViewBinding(GroupListFragment target, View source) {
        this.target = target;

        // Fails with an error naming the field if the view is missing or is not a RecyclerView.
        target.rvGroupList = Utils.findRequiredViewAsType(source, R.id.rv_group_list, "field 'rvGroupList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupListFragment target = this.target;
        // unbind works once; a second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGroupList = null;
    }
}
