/*
 * Binds VerifyPhoneNumberActivity's toolbar, its two input fields and its send button to views
 * found under a root view. Clicks on the send and next buttons are routed to the activity's single
 * onClick, which tells them apart by view id. Each lookup fails if its view is missing or has the
 * wrong type. unbind clears the fields and detaches both listeners, and it can run only once.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class VerifyPhoneNumberActivity_ViewBinding implements Unbinder {
  private VerifyPhoneNumberActivity target;

  /**
   * Kept so unbind can detach this listener later. The next button has no field on the activity,
   * so nextView is its only reference here.
   */
  private View sendVerifyCodeView;

  private View nextView;

  @UiThread
  public VerifyPhoneNumberActivity_ViewBinding(final VerifyPhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verify_code, "field 'btnSendVerifyCode' and method 'onClick'");
    target.btnSendVerifyCode = Utils.castView(view, R.id.btn_send_verify_code, "field 'btnSendVerifyCode'", Button.class);
    sendVerifyCodeView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not start two send requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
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
    VerifyPhoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call throw before it can touch the already
    // cleared listeners.
    this.target = null;

    target.toolbar = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.btnSendVerifyCode = null;

    sendVerifyCodeView.setOnClickListener(null);
    sendVerifyCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
