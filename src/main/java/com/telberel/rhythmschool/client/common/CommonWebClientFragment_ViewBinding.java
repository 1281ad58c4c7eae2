/*
 * ButterKnife binding that assigns flContent from the fragment's inflated view. initWebView later
 * adds the WebView into this frame, so the frame must be bound first.
 */
package com.telberel.rhythmschool.client.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CommonWebClientFragment_ViewBinding implements Unbinder {
  private CommonWebClientFragment target;

  @UiThread
  public CommonWebClientFragment_ViewBinding(CommonWebClientFragment target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebClientFragment target = this.target;
    // Unbinding twice throws; otherwise the frame reference is dropped along with the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
