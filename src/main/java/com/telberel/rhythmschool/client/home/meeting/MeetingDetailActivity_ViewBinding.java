/*
 * Connects MeetingDetailActivity's fields to views found by id in a source view, and sends clicks
 * on four of those views to the activity's single onClick method. That method receives the clicked
 * View, which is the only thing that tells the four apart. Every listener is a debouncing one, so
 * a rapid repeat tap is dropped. The four clickable views are also kept in fields of this binding,
 * so that unbind can remove their listeners after nulling the activity's fields. unbind may run
 * only once.
 */
package com.telberel.rhythmschool.client.home.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class MeetingDetailActivity_ViewBinding implements Unbinder {
  private MeetingDetailActivity target;

  /**
   * These views are held here so that unbind can detach their click listeners. The student
   * management view has no activity field, so its entry here is its only stored reference.
   */
  private View btnSignView;
  private View btnQrCodeSignView;
  private View tvSignCountView;
  private View tvStudentManagementView;

  @UiThread
  public MeetingDetailActivity_ViewBinding(final MeetingDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gvMeetingInteractive = Utils.findRequiredViewAsType(source, R.id.gv_meeting_interactive, "field 'gvMeetingInteractive'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    // The view is looked up once as a plain View, then cast and stored on the activity and in this
    // binding, so the field and the listener refer to the same instance.
    View btnSignClickView = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onClick'");
    target.btnSign = Utils.castView(btnSignClickView, R.id.btn_sign, "field 'btnSign'", Button.class);
    btnSignView = btnSignClickView;
    btnSignClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClick, and the View passed in is what tells the
        // buttons apart.
        target.onClick(v);
      }
    });
    View btnQrCodeSignClickView = Utils.findRequiredView(source, R.id.btn_qr_code_sign, "field 'btnQrCodeSign' and method 'onClick'");
    target.btnQrCodeSign = Utils.castView(btnQrCodeSignClickView, R.id.btn_qr_code_sign, "field 'btnQrCodeSign'", Button.class);
    btnQrCodeSignView = btnQrCodeSignClickView;
    btnQrCodeSignClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSignSuccess = Utils.findRequiredViewAsType(source, R.id.iv_sign_success, "field 'ivSignSuccess'", ImageView.class);
    target.tvMeetingMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_meeting_member_count, "field 'tvMeetingMemberCount'", TextView.class);
    target.rvMeetingMembers = Utils.findRequiredViewAsType(source, R.id.rv_meeting_members, "field 'rvMeetingMembers'", RecyclerView.class);
    target.llMeetingOpt = Utils.findRequiredViewAsType(source, R.id.ll_meeting_opt, "field 'llMeetingOpt'", LinearLayout.class);
    View tvSignCountClickView = Utils.findRequiredView(source, R.id.tv_sign_count, "field 'tvSignCount' and method 'onClick'");
    target.tvSignCount = Utils.castView(tvSignCountClickView, R.id.tv_sign_count, "field 'tvSignCount'", TextView.class);
    tvSignCountView = tvSignCountClickView;
    tvSignCountClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llMemberManagement = Utils.findRequiredViewAsType(source, R.id.ll_member_management, "field 'llMemberManagement'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // This view gets a listener but no activity field, so its lookup message names only the
    // method.
    View tvStudentManagementClickView = Utils.findRequiredView(source, R.id.tv_student_management, "method 'onClick'");
    tvStudentManagementView = tvStudentManagementClickView;
    tvStudentManagementClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingDetailActivity target = this.target;
    // target is copied into a local and the field is nulled first, so a second unbind call hits
    // the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gvMeetingInteractive = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvHost = null;
    target.tvDate = null;
    target.tvInvitationCode = null;
    target.btnSign = null;
    target.btnQrCodeSign = null;
    target.ivSignSuccess = null;
    target.tvMeetingMemberCount = null;
    target.rvMeetingMembers = null;
    target.llMeetingOpt = null;
    target.tvSignCount = null;
    target.llMemberManagement = null;
    target.swipeRefresh = null;

    // Listeners are removed from the views stored here, so those views no longer hold the
    // anonymous listeners that reference the activity.
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnQrCodeSignView.setOnClickListener(null);
    btnQrCodeSignView = null;
    tvSignCountView.setOnClickListener(null);
    tvSignCountView = null;
    tvStudentManagementView.setOnClickListener(null);
    tvStudentManagementView = null;
  }
}
