/*
 * Connects ChooseParticipantsActivity's bound fields and its onClick method to the views of the
 * inflated layout. Each required view is found by id and cast to its field type. The five
 * clickable views get listeners that all forward to target.onClick, which tells them apart by view
 * id. Views that carry listeners are also kept in fields so unbind can detach them later.
 */
package com.telberel.rhythmschool.client.common.participants;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class ChooseParticipantsActivity_ViewBinding implements Unbinder {
  private ChooseParticipantsActivity target;

  private View chooseDepartmentView;

  private View chooseProfessionView;

  private View chooseClassView;

  private View saveMemberOkView;

  private View selectAllView;

  @UiThread
  public ChooseParticipantsActivity_ViewBinding(final ChooseParticipantsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // expected type. The quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_department, "field 'tvChooseDepartment' and method 'onClick'");
    target.tvChooseDepartment = Utils.castView(view, R.id.tv_choose_department, "field 'tvChooseDepartment'", TextView.class);
    chooseDepartmentView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one. A quick double tap therefore starts only one department load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_profession, "field 'tvChooseProfession' and method 'onClick'");
    target.tvChooseProfession = Utils.castView(view, R.id.tv_choose_profession, "field 'tvChooseProfession'", TextView.class);
    chooseProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_class, "field 'tvChooseClass' and method 'onClick'");
    target.tvChooseClass = Utils.castView(view, R.id.tv_choose_class, "field 'tvChooseClass'", TextView.class);
    chooseClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvQueryTips = Utils.findRequiredViewAsType(source, R.id.tv_query_tips, "field 'tvQueryTips'", TextView.class);
    target.searchMemberView = Utils.findRequiredViewAsType(source, R.id.search_member_view, "field 'searchMemberView'", SearchView.class);
    // The save button and select-all label have no matching field in the activity and are bound
    // only to onClick. For that reason only the View is kept, so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_save_member_ok, "method 'onClick'");
    saveMemberOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClick'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseParticipantsActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvChooseDepartment = null;
    target.tvChooseProfession = null;
    target.tvChooseClass = null;
    target.tvQueryTips = null;
    target.searchMemberView = null;

    // Removing each listener drops the anonymous objects that hold the activity, after which the
    // stored view references are cleared.
    chooseDepartmentView.setOnClickListener(null);
    chooseDepartmentView = null;
    chooseProfessionView.setOnClickListener(null);
    chooseProfessionView = null;
    chooseClassView.setOnClickListener(null);
    chooseClassView = null;
    saveMemberOkView.setOnClickListener(null);
    saveMemberOkView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
