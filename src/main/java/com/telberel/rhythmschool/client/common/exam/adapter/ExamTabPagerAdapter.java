/*
 * Pages between fragments handed in through setFragments, titling each page from a fixed pair of
 * tab labels.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ExamTabPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Only two labels exist, so getPageTitle reads past the end of this array for any position
     * above 1; setFragments is meant to get at most two fragments.
     */
    private final String[] titles = new String[]{"未测验", "已测验"};
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public ExamTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    /**
     * Replaces the whole list and then notifies the pager; getCount reads this list, so notifying
     * keeps the pager's page count in step with it.
     */
    public final void setFragments(List<? extends Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.notifyDataSetChanged();
    }
}
