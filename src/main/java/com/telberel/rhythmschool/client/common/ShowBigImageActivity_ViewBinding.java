/*
 * Binds ShowBigImageActivity's toolbar and photo view fields to views looked up in a source view
 * at construction. unbind nulls those fields and its own target, so a second unbind throws.
 */
package com.telberel.rhythmschool.client.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

import uk.co.senab.photoview.PhotoView;

public class ShowBigImageActivity_ViewBinding implements Unbinder {
    private ShowBigImageActivity target;

    @UiThread
    public ShowBigImageActivity_ViewBinding(ShowBigImageActivity target, View source) {
        this.target = target;

        // Both lookups are required: a missing view or a wrong type throws here, with the quoted
        // field name in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivShowImg = Utils.findRequiredViewAsType(source, R.id.iv_show_img, "field 'ivShowImg'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowBigImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivShowImg = null;
    }
}
