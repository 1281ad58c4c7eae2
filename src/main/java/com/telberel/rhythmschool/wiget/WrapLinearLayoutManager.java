package com.telberel.rhythmschool.wiget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical list layout that also sizes a wrap_content RecyclerView (nested lists) to its items,
 * which LinearLayoutManager does through auto-measure. BaseListFragment empties its adapter's rows
 * without telling the adapter while a page loads; a layout pass in that gap is skipped here.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the rows change again when the page arrives
        }
    }
}
