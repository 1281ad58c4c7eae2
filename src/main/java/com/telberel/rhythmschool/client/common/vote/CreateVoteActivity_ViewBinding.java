/*
 * Connects CreateVoteActivity to its inflated layout. The constructor looks up each required view
 * by id and assigns the activity's annotated fields. It also attaches click listeners to the
 * add-option row and both mode rows, and all three forward to the activity's single onClick. The
 * clicked views are kept in fields so unbind can detach their listeners and clear every reference,
 * and unbind may run only once.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.telberel.rhythmschool.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateVoteActivity_ViewBinding implements Unbinder {
  private CreateVoteActivity target;

  private View viewAddVoteItem;

  private View viewChooseVoteTypeS;

  private View viewChooseVoteTypeM;

  @UiThread
  public CreateVoteActivity_ViewBinding(final CreateVoteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etVoteName = Utils.findRequiredViewAsType(source, R.id.et_vote_name, "field 'etVoteName'", EditText.class);
    target.llcVoteContent = Utils.findRequiredViewAsType(source, R.id.llc_vote_item, "field 'llcVoteContent'", LinearLayoutCompat.class);
    target.ivChooseVoteTypeM = Utils.findRequiredViewAsType(source, R.id.iv_choose_vote_type_m, "field 'ivChooseVoteTypeM'", ImageView.class);
    target.ivChooseVoteTypeS = Utils.findRequiredViewAsType(source, R.id.iv_choose_vote_type_s, "field 'ivChooseVoteTypeS'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_vote_item, "method 'onClick'");
    viewAddVoteItem = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards the view
    // to onClick, where its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_vote_type_s, "method 'onClick'");
    viewChooseVoteTypeS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_vote_type_m, "method 'onClick'");
    viewChooseVoteTypeM = view;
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
    CreateVoteActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etVoteName = null;
    target.llcVoteContent = null;
    target.ivChooseVoteTypeM = null;
    target.ivChooseVoteTypeS = null;

    // Detaching each listener drops its reference to the activity before the view field is
    // cleared.
    viewAddVoteItem.setOnClickListener(null);
    viewAddVoteItem = null;
    viewChooseVoteTypeS.setOnClickListener(null);
    viewChooseVoteTypeS = null;
    viewChooseVoteTypeM.setOnClickListener(null);
    viewChooseVoteTypeM = null;
  }
}
