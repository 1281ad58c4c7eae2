/*
 * Butter Knife binding that assigns VoteResultActivity's toolbar and result container from the
 * layout and clears them in unbind. A second unbind throws IllegalStateException because the first
 * one sets target to null.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class VoteResultActivity_ViewBinding implements Unbinder {
  private VoteResultActivity target;

  @UiThread
  public VoteResultActivity_ViewBinding(VoteResultActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llVoteResultContent = Utils.findRequiredViewAsType(source, R.id.ll_vote_result_content, "field 'llVoteResultContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.toolbar = null;
    target.llVoteResultContent = null;
  }
}
