/*
 * ButterKnife binding for the crash screen: it looks up the restart button in the inflated view
 * and forwards the button's debounced clicks to AppErrorActivity.onClick.
 */
package com.telberel.rhythmschool.client.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class AppErrorActivity_ViewBinding implements Unbinder {
  private AppErrorActivity target;

  private View restartButton;

  @UiThread
  public AppErrorActivity_ViewBinding(AppErrorActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the layout lacks btn_restart_app, and this text names the bound
    // method in that error.
    restartButton = Utils.findRequiredView(source, R.id.btn_restart_app, "method 'onClick'");
    restartButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast instead of detaching the listener twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    restartButton.setOnClickListener(null);
    restartButton = null;
  }
}
