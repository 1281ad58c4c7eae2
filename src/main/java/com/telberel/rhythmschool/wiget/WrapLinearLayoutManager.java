package com.telberel.rhythmschool.wiget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout that also sizes a wrap_content RecyclerView (nested lists) to its items,
 * which LinearLayoutManager does through auto-measure.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }
}
