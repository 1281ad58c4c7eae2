/*
 * ButterKnife binding for the QR screen. It resolves the toolbar, the QR image and the countdown
 * text from the inflated view, each required and cast to its widget type, and clears all three on
 * unbind.
 */
package com.telberel.rhythmschool.client.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class GenerateQRCodeActivity_ViewBinding implements Unbinder {
  private GenerateQRCodeActivity target;

  @UiThread
  public GenerateQRCodeActivity_ViewBinding(GenerateQRCodeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling ivQrCode and tvTimer ends the activity's self-posting refresh and countdown
    // runnables, because each one checks its field before rescheduling.
    target.toolbar = null;
    target.ivQrCode = null;
    target.tvTimer = null;
  }
}
