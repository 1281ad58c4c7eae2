/*
 * Looks up the toolbar and seatView in the given root view by id and assigns them to the
 * activity's fields; the constructor fails if either view is missing or of another type. unbind
 * clears target before the fields, so a second call throws IllegalStateException.
 */
package com.telberel.rhythmschool.client.common.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;
import com.qfdqc.views.seattable.SeatTable;

public class ShowStudentSeatActivity_ViewBinding implements Unbinder {
  private ShowStudentSeatActivity target;

  @UiThread
  public ShowStudentSeatActivity_ViewBinding(ShowStudentSeatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.seatView = Utils.findRequiredViewAsType(source, R.id.seatView, "field 'seatView'", SeatTable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowStudentSeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.seatView = null;
  }
}
