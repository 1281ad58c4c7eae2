/*
 * Binds BindMobileActivity's toolbar, two input fields and send button from a view tree. Clicks on
 * the send and bind buttons go to its onClick. Each lookup throws if the id is missing or the view
 * has the wrong type. unbind clears the fields, detaches both listeners, and throws if it is
 * called a second time.
 */
package com.telberel.rhythmschool.client.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
    private BindMobileActivity target;

    private View viewBtnSendVerifyCode;
    private View viewBtnBindMobile;

    @UiThread
    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        // The send button is needed both as a field, for the countdown label, and as a click
        // target, so it is looked up once and then cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_send_verify_code, "field 'btnSendVerifyCode' and method 'onClick'");
        target.btnSendVerifyCode = Utils.castView(view, R.id.btn_send_verify_code, "field 'btnSendVerifyCode'", Button.class);
        viewBtnSendVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The bind button has no field; its view is kept only so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.btn_bind_mobile, "method 'onClick'");
        viewBtnBindMobile = view;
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
        // The field is read into a local and then nulled, so a repeat call fails at once instead
        // of touching views that are already cleared.
        BindMobileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etMobile = null;
        target.etVerifyCode = null;
        // Once this is null, the countdown callbacks skip their updates to the button.
        target.btnSendVerifyCode = null;

        // Detaching the listeners drops the references from the buttons back to the activity.
        viewBtnSendVerifyCode.setOnClickListener(null);
        viewBtnSendVerifyCode = null;
        viewBtnBindMobile.setOnClickListener(null);
        viewBtnBindMobile = null;
    }
}
