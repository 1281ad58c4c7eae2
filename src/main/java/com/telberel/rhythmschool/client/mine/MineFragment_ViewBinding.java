/*
 * Binds MineFragment's views and click handlers from its inflated layout, and releases them again.
 * The constructor looks up each required view by id. It assigns five of them to the fragment's
 * @BindView fields, and keeps nine clickable views in private fields, each with a
 * DebouncingOnClickListener that forwards to MineFragment.onClick. unbind reverses this: it clears
 * the fragment's fields, removes every listener and drops the references. It can run only once per
 * binding.
 */
package com.telberel.rhythmschool.client.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;
import com.othershe.library.NiceImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MineFragment target;

  /**
   * Each clickable view is held here so unbind can remove its listener; the fragment has no field
   * for these views.
   */
  private View viewPersonalInfo;

  private View viewGroupList;

  private View viewAboutUs;

  private View viewFeedback;

  private View viewHelper;

  private View viewCheckUpdate;

  private View viewStatistics;

  private View viewSystemSetting;

  private View viewExitApp;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the layout
    // or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", NiceImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserJobNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_job_number, "field 'tvUserJobNumber'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    // The same steps repeat for each row: find the view, keep it, and attach a listener that calls
    // the shared onClick.
    view = Utils.findRequiredView(source, R.id.ll_personal_info, "method 'onClick'");
    viewPersonalInfo = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_list, "method 'onClick'");
    viewGroupList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_helper, "method 'onClick'");
    viewHelper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_statistics, "method 'onClick'");
    viewStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_system_setting, "method 'onClick'");
    viewSystemSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The exit button also forwards to onClick, which opens the logout confirmation dialog.
    view = Utils.findRequiredView(source, R.id.btn_exit_app, "method 'onClick'");
    viewExitApp = view;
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
    MineFragment target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first; the local copy is used for the rest of the teardown.
    this.target = null;

    target.toolbar = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvUserJobNumber = null;
    target.tvCurrentVersion = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment, after unbind.
    viewPersonalInfo.setOnClickListener(null);
    viewPersonalInfo = null;
    viewGroupList.setOnClickListener(null);
    viewGroupList = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewHelper.setOnClickListener(null);
    viewHelper = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewStatistics.setOnClickListener(null);
    viewStatistics = null;
    viewSystemSetting.setOnClickListener(null);
    viewSystemSetting = null;
    viewExitApp.setOnClickListener(null);
    viewExitApp = null;
  }
}
