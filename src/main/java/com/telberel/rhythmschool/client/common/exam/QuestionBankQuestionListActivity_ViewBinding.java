/*
 * Binds and releases the toolbar of a QuestionBankQuestionListActivity. The constructor finds the
 * required toolbar under the given root view and assigns it to the activity's field before
 * onCreate uses it as the action bar. unbind nulls both that field and this binding's target, and
 * throws if it is called a second time.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class QuestionBankQuestionListActivity_ViewBinding implements Unbinder {
    private QuestionBankQuestionListActivity target;

    @UiThread
    public QuestionBankQuestionListActivity_ViewBinding(QuestionBankQuestionListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionBankQuestionListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
