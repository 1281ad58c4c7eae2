/*
 * Connects PersonnelManagementActivity's toolbar and member list fields to the views with those
 * ids in a source view, and nulls both fields on unbind. The constructor fails if either view is
 * missing or has a different type.
 */
package com.telberel.rhythmschool.client.home.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class PersonnelManagementActivity_ViewBinding implements Unbinder {
  private PersonnelManagementActivity target;

  @UiThread
  public PersonnelManagementActivity_ViewBinding(PersonnelManagementActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvPersonnelManagementList = Utils.findRequiredViewAsType(source, R.id.rv_personnel_management_list, "field 'rvPersonnelManagementList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonnelManagementActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvPersonnelManagementList = null;
  }
}
