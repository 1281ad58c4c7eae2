/*
 * One menu entry: an icon resource id and a title already resolved to text. iconResId stays -1
 * when the no-arg constructor is used.
 */
package com.telberel.rhythmschool.client.home.data.model;

import com.telberel.rhythmschool.client.common.base.App;

public class ComponentBean {
	private int iconResId = -1;
	private String title;
	private Integer badgeCount = null;
	private boolean active = true;

	public ComponentBean() {
	}

	public ComponentBean(int iconResId, int title) {
		this.iconResId = iconResId;
		// The title is resolved once, here, through App's context. That context must exist before
		// any bean is built.
		this.title = App.getAppContext().getString(title);
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}
}
