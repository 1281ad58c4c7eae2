/*
 * Serves a list of fragments to a ViewPager by position, and the page count is the list size.
 */
package com.telberel.rhythmschool.client.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class CoursePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;

    public CoursePagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        // The unchecked cast keeps the caller's list object itself, not a copy. Later changes to
        // that list therefore change what getItem and getCount return.
        fragmentList = (List<Fragment>) fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
