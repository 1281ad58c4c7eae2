/*
 * Builds the RecyclerView item decoration used as a list divider, passing the app's default
 * divider height dimension and divider color resource to the builder HorizontalDividerItemDecoration.Builder.
 */
package com.telberel.rhythmschool.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.telberel.rhythmschool.R;

public class DividerUtils {

    public static RecyclerView.ItemDecoration createDivider(Context context){
        RecyclerView.ItemDecoration divider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.default_divider_height)
                .colorResId(R.color.color_default_divider)
                .build();
        return divider;
    }

}
