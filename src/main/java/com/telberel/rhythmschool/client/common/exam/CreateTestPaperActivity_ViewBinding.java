/*
 * Connects CreateTestPaperActivity's toolbar, tab strip, pager and empty placeholder to their
 * layout ids, and sends clicks on the add-subject area to onClick through a debouncing listener.
 * unbind clears the four fields and detaches the listener, and throws if it is called a second
 * time.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CreateTestPaperActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CreateTestPaperActivity target;

  private View addSubjectView;

  @UiThread
  public CreateTestPaperActivity_ViewBinding(final CreateTestPaperActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabTopicTitle = Utils.findRequiredViewAsType(source, R.id.tab_topic_title, "field 'tabTopicTitle'", TabLayout.class);
    target.vpTopicContainer = Utils.findRequiredViewAsType(source, R.id.vp_topic_container, "field 'vpTopicContainer'", ViewPager.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    // Only the add-subject area is bound for clicks here; publishing is triggered from the options
    // menu.
    view = Utils.findRequiredView(source, R.id.fl_add_subject, "method 'onClick'");
    addSubjectView = view;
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
    CreateTestPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabTopicTitle = null;
    target.vpTopicContainer = null;
    target.flEmpty = null;

    // Detached before the reference is dropped, because the anonymous listener holds the activity.
    addSubjectView.setOnClickListener(null);
    addSubjectView = null;
  }
}
