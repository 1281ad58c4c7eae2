/*
 * Connects HomeFragment's view fields and click handler to the inflated layout. The constructor
 * looks up each view by id, assigns the fields and installs click listeners that forward to
 * target.onClick. unbind reverses all of this by clearing the fields and listeners and dropping
 * the target.
 */
package com.telberel.rhythmschool.client.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telberel.rhythmschool.R;
import com.paradoxie.autoscrolltextview.VerticalTextview;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and null marks the bindings as cleared.
   */
  private HomeFragment target;

  /**
   * These click views are kept only so that unbind can remove their listeners.
   */
  private View flNewMeetingView;
  private View courseView;
  private View meetingView;
  private View recommendView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView methods throw when the id is missing from the layout or the
    // view has the wrong type, so the fragment's fields are never left null after binding.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    View view;
    // fl_new_meeting is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.fl_new_meeting, "field 'flNewMeeting' and method 'onClick'");
    target.flNewMeeting = Utils.castView(view, R.id.fl_new_meeting, "field 'flNewMeeting'", FrameLayout.class);
    flNewMeetingView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the earlier one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.vt1 = Utils.findRequiredViewAsType(source, R.id.vt1, "field 'vt1'", VerticalTextview.class);
    target.vt2 = Utils.findRequiredViewAsType(source, R.id.vt2, "field 'vt2'", VerticalTextview.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.tvHomeNewTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_new_title, "field 'tvHomeNewTitle'", TextView.class);
    target.llTopNew = Utils.findRequiredViewAsType(source, R.id.ll_top_new, "field 'llTopNew'", LinearLayout.class);
    // These three views are click targets only and have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_home_course, "method 'onClick'");
    courseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_meeting, "method 'onClick'");
    meetingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_highly_recommented, "method 'onClick'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.flNewMeeting = null;
    target.vt1 = null;
    target.vt2 = null;
    target.llNotice = null;
    target.tvHomeNewTitle = null;
    target.llTopNew = null;

    // Removing the listeners stops the views from holding on to the fragment through their click
    // callbacks.
    flNewMeetingView.setOnClickListener(null);
    flNewMeetingView = null;
    courseView.setOnClickListener(null);
    courseView = null;
    meetingView.setOnClickListener(null);
    meetingView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
  }
}
