/*
 * Assigns BulletinDetailActivity's toolbar and three TextViews from the root view. Each one is
 * required and must match its type, or binding throws. unbind nulls all four fields and may be
 * called only once.
 */
package com.telberel.rhythmschool.client.home.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class BulletinDetailActivity_ViewBinding implements Unbinder {
	private BulletinDetailActivity target;

	@UiThread
	public BulletinDetailActivity_ViewBinding(BulletinDetailActivity target,
										View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvBulletinTitle = Utils.findRequiredViewAsType(source, R.id.tv_bulletin_title, "field 'tvBulletinTitle'", TextView.class);
		target.tvBulletinContent = Utils.findRequiredViewAsType(source, R.id.tv_bulletin_content, "field 'tvBulletinContent'", TextView.class);
		target.tvBulletinTime = Utils.findRequiredViewAsType(source, R.id.tv_bulletin_time, "field 'tvBulletinTime'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BulletinDetailActivity target = this.target;
		// A second unbind finds target already null and throws instead of clearing the fields
		// again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tvBulletinTitle = null;
		target.tvBulletinContent = null;
		target.tvBulletinTime = null;
	}
}
