/*
 * Finds JobNumberLoginActivity's views in the root view, stores them in its fields, and sends
 * clicks on four views to its onClick, which tells them apart by view id. The login button and the
 * register link are both stored fields and click targets. The forgot-password link and the
 * choose-school row are only click targets. Each clickable view is also kept here so that unbind
 * can detach its listener. unbind nulls every field and throws on a second call.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class JobNumberLoginActivity_ViewBinding implements Unbinder {
  private JobNumberLoginActivity target;

  /**
   * These four views are kept only so that unbind can clear their listeners; the activity never
   * reads them.
   */
  private View viewLogin;

  private View viewForgetPassword;

  private View viewChooseSchool;

  private View viewRegister;

  @UiThread
  public JobNumberLoginActivity_ViewBinding(final JobNumberLoginActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // One lookup serves both the field and the click binding. castView then checks that the view
    // really is a Button, and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    // A debouncing listener, so a fast double tap on login sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChooseSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_choose_school_name, "field 'tvChooseSchoolName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    // The forgot-password link has no field in the activity; it is bound for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_school, "method 'onClick'");
    viewChooseSchool = view;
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
    JobNumberLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails at the check above, before any field is
    // touched.
    this.target = null;

    target.etName = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvChooseSchoolName = null;
    target.tvRegister = null;
    target.llFrom = null;
    target.tvLoginTitle = null;

    // Detaching each listener drops the views' references back to the activity through the
    // anonymous listeners.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewChooseSchool.setOnClickListener(null);
    viewChooseSchool = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
