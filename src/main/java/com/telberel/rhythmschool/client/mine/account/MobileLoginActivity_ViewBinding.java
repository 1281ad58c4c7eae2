/*
 * Binds MobileLoginActivity's view fields from the layout and sends clicks on the login button,
 * register link, forgot-password link and school row to its onClick. The constructor looks up each
 * view by id, and the lookup fails if the view is missing. It keeps the clickable views so unbind
 * can detach their listeners. unbind clears the target's fields and listeners and may run only
 * once.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class MobileLoginActivity_ViewBinding implements Unbinder {
  private MobileLoginActivity target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View loginButtonView;
  private View registerView;
  private View forgetPasswordView;
  private View chooseSchoolView;

  @UiThread
  public MobileLoginActivity_ViewBinding(MobileLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the layout or the view has a
    // different type, so any layout change must keep these ids and types.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // btn_login is both a field and a click target, so it is looked up once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // The debouncing listener lets only one click in quick succession through, so a fast double
    // tap reaches onClick once and does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChooseSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_choose_school_name, "field 'tvChooseSchoolName'", TextView.class);
    target.ivSelectSchoolAllow = Utils.findRequiredViewAsType(source, R.id.iv_select_school_allow, "field 'ivSelectSchoolAllow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_school, "method 'onClick'");
    chooseSchoolView = view;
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
    MobileLoginActivity target = this.target;
    // target is cleared right after this check, so a second call to unbind throws instead of
    // clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because these fields are nulled here, MobileLoginActivity checks btnLogin for null in
    // callbacks that arrive late.
    target.etName = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvChooseSchoolName = null;
    target.ivSelectSchoolAllow = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    chooseSchoolView.setOnClickListener(null);
    chooseSchoolView = null;
  }
}
