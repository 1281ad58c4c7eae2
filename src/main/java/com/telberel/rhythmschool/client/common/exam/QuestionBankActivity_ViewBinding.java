/*
 * Binds and releases the toolbar of a QuestionBankActivity. The constructor finds the required
 * toolbar under the given root view and stores it in the activity's field. unbind clears that
 * field and this object's target, so a second unbind finds no target and throws
 * IllegalStateException.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class QuestionBankActivity_ViewBinding implements Unbinder {
    private QuestionBankActivity target;

    @UiThread
    public QuestionBankActivity_ViewBinding(QuestionBankActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionBankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
