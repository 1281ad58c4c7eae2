/*
 * Attaches CustomerMessageActivity's toolbar field to the view with id toolbar under the given
 * source view, and clears it on unbind. The lookup throws if that view is missing or is not a
 * Toolbar.
 */
package com.telberel.rhythmschool.client.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CustomerMessageActivity_ViewBinding implements Unbinder {
    private CustomerMessageActivity target;

    @UiThread
    public CustomerMessageActivity_ViewBinding(CustomerMessageActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerMessageActivity target = this.target;
        // Nulling target first means a second unbind throws rather than clearing the field again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
