/*
 * Binds the toolbar and the two password fields of ForgetPasswordActivity from the root view, and
 * sends clicks on the submit button to its onClicked. The button is kept in viewSubmit so that
 * unbind can remove its listener. unbind nulls every bound field and throws if it is called a
 * second time.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View viewSubmit;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'etConfirmNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClicked'");
    viewSubmit = view;
    // DebouncingOnClickListener ignores clicks that come right after an accepted one, so a quick
    // double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etNewPassword = null;
    target.etConfirmNewPassword = null;

    // Removing the listener drops the button's reference back to the activity through the
    // anonymous listener.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
