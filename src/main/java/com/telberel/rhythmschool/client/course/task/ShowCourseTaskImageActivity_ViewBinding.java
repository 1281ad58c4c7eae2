/*
 * Binds the viewer's single image view by id into ivShowImg and clears it in unbind, which throws
 * if called a second time.
 */
package com.telberel.rhythmschool.client.course.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class ShowCourseTaskImageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is detected.
   */
  private ShowCourseTaskImageActivity target;

  @UiThread
  public ShowCourseTaskImageActivity_ViewBinding(ShowCourseTaskImageActivity target, View source) {
    this.target = target;

    target.ivShowImg = Utils.findRequiredViewAsType(source, R.id.iv_show_img, "field 'ivShowImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCourseTaskImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShowImg = null;
  }
}
