/*
 * Lazily builds and caches the eight home-screen entries in display order. Each entry pairs a
 * mipmap icon with a string resource title.
 */
package com.telberel.rhythmschool.client.home.data;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;

import java.util.ArrayList;
import java.util.List;

public class ComponentSource {
	private static List<ComponentBean> items;

	public static List<ComponentBean> getData() {
		// The list is built on the first call only, and every call returns that same instance.
		// Titles are therefore resolved from resources once, at first use, and edits made by
		// callers persist.
		if (items == null) {
			items = new ArrayList<>();
			items.add(new ComponentBean(R.mipmap.ic_home_course, R.string.home_course));
			items.add(new ComponentBean(R.mipmap.ic_home_meeting, R.string.home_meeting));
			items.add(new ComponentBean(R.mipmap.ic_home_statistics, R.string.statistics));
			items.add(new ComponentBean(R.mipmap.ic_home_school_life, R.string.home_school_life));
			items.add(new ComponentBean(R.mipmap.ic_home_school_league, R.string.home_school_league));

			items.add(new ComponentBean(R.mipmap.ic_home_school_office, R.string.home_school_office));
			items.add(new ComponentBean(R.mipmap.ic_home_lost_found, R.string.home_lost_found));
			items.add(new ComponentBean(R.mipmap.ic_home_school_square, R.string.home_school_square));
		}
		return items;
	}
}
