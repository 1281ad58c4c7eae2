/*
 * Holds a growing list of question fragments for a ViewPager, titling each by its one-based
 * position, as in 第1题, 第2题. Adding a fragment appends one title, while removing one rebuilds every
 * title so the numbers stay contiguous. getItemPosition and getItemId let the pager move or drop
 * pages after either change.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public QuestionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            fragments.add(fragment);
            // The title uses the size after the add, so the first fragment gets 第1题.
            titles.add("第" + fragments.size() + "题");
            notifyDataSetChanged();
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            fragments.remove(fragment);
            // renumber the remaining page titles
            titles.clear();
            // Example: with three pages, removing the second leaves the titles 第1题 and 第2题.
            for (int i = 0, size = fragments.size(); i < size; i++) {
                titles.add("第" + (i + 1) + "题");
            }
            notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning the current index makes the pager reposition fragments that shifted, and
        // POSITION_NONE makes it destroy fragments that were removed.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * Returns the live list; a caller that changes it directly leaves the titles and the pager
     * unsynchronised until those are updated.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment's hash code and not from its position, so
        // FragmentPagerAdapter's fragment tags follow each fragment when pages shift after a
        // removal.
        return fragments.get(position).hashCode();
    }
}
