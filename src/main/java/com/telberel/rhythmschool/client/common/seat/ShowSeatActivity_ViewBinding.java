/*
 * Looks up toolbar, seatView, tv_user_seat and ll_seat_opt in the given root view by id and
 * assigns them to the activity's fields. The constructor fails if any of them is missing or of
 * another type. unbind clears target before the fields, so afterwards all four activity fields are
 * null, and a second call throws IllegalStateException.
 */
package com.telberel.rhythmschool.client.common.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;
import com.qfdqc.views.seattable.SeatTable;

public class ShowSeatActivity_ViewBinding implements Unbinder {
  private ShowSeatActivity target;

  @UiThread
  public ShowSeatActivity_ViewBinding(ShowSeatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.seatView = Utils.findRequiredViewAsType(source, R.id.seatView, "field 'seatView'", SeatTable.class);
    target.tvUserSeat = Utils.findRequiredViewAsType(source, R.id.tv_user_seat, "field 'tvUserSeat'", TextView.class);
    target.llSeatOpt = Utils.findRequiredViewAsType(source, R.id.ll_seat_opt, "field 'llSeatOpt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of
    // clearing the fields again.
    this.target = null;

    target.toolbar = null;
    target.seatView = null;
    target.tvUserSeat = null;
    target.llSeatOpt = null;
  }
}
