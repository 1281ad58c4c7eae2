/*
 * Binds RegisterNextActivity's toolbar, inputs, labels and register button from the layout, and
 * sends clicks on the register button and on the school and faculty rows to its onClick. Each
 * lookup fails when the id is missing or the view has a different type. unbind nulls those fields,
 * detaches the three listeners and throws if it is called twice.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class RegisterNextActivity_ViewBinding implements Unbinder {
  private RegisterNextActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View registerButtonView;
  private View chooseSchoolView;
  private View chooseFacultyView;

  @UiThread
  public RegisterNextActivity_ViewBinding(RegisterNextActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etJobNumber = Utils.findRequiredViewAsType(source, R.id.et_job_number, "field 'etJobNumber'", EditText.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvFaculty = Utils.findRequiredViewAsType(source, R.id.tv_faculty, "field 'tvFaculty'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    // btn_register is both a field and a click target, so one lookup feeds the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    registerButtonView = view;
    // The debouncing listener lets only one click in quick succession through, so a fast double
    // tap reaches onClick once and does not start two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The school and faculty rows are bound only for their clicks; no field of the activity
    // receives them.
    view = Utils.findRequiredView(source, R.id.ll_choose_school, "method 'onClick'");
    chooseSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_faculty, "method 'onClick'");
    chooseFacultyView = view;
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
    RegisterNextActivity target = this.target;
    // target is cleared before the fields are, so a repeated call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because these fields are cleared here, RegisterNextActivity checks btnRegister for null in
    // its request callbacks.
    target.toolbar = null;
    target.etName = null;
    target.etJobNumber = null;
    target.tvSchool = null;
    target.tvFaculty = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnRegister = null;

    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    chooseSchoolView.setOnClickListener(null);
    chooseSchoolView = null;
    chooseFacultyView.setOnClickListener(null);
    chooseFacultyView = null;
  }
}
