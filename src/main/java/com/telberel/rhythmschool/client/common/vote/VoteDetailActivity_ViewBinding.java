/*
 * Butter Knife binding for VoteDetailActivity. The constructor looks up each required view in
 * source and assigns it to the activity's fields, and unbind clears them again. The vote button
 * and the see-result view both get a debouncing click listener that calls the activity's onClick,
 * which tells them apart by view id.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class VoteDetailActivity_ViewBinding implements Unbinder {
  private VoteDetailActivity target;

  private View voteView;

  private View all1view;

  @UiThread
  public VoteDetailActivity_ViewBinding(final VoteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvVoteSubItems = Utils.findRequiredViewAsType(source, R.id.rv_vote_sub_items, "field 'rvVoteSubItems'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_vote, "field 'tvVote' and method 'onClick'");
    target.tvVote = Utils.castView(view, R.id.tv_vote, "field 'tvVote'", TextView.class);
    // Kept so unbind can remove this view's listener.
    voteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_see_vote_result, "method 'onClick'");
    all1view = view;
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
    VoteDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.rvVoteSubItems = null;
    target.tvVote = null;
    target.tvStatus = null;
    target.tvCreateTime = null;

    // Removing the listeners drops their references to the activity.
    voteView.setOnClickListener(null);
    voteView = null;
    all1view.setOnClickListener(null);
    all1view = null;
  }
}
