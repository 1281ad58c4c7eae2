/*
 * Assigns BulletinActivity's toolbar field from the given root view. findRequiredViewAsType throws
 * if R.id.toolbar is missing or is not a Toolbar. unbind clears the field and may be called only
 * once.
 */
package com.telberel.rhythmschool.client.home.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class BulletinActivity_ViewBinding implements Unbinder {
	private BulletinActivity target;

	@UiThread
	public BulletinActivity_ViewBinding(BulletinActivity target,
										View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BulletinActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
	}
}
