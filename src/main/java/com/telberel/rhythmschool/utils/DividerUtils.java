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

    /**
     * 创建默认规格的分隔线
     */
    public static com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration createDefaultDivider(Context context) {

        // Builds the divider from the default colour and height resources.
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_default_divider)
                .sizeResId(R.dimen.default_divider_height)
                .build();
    }

    /**
     * 创建有自定义宽度的分隔线
     */
    public static com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration createDivider(Context context, int dividerWidth) {

        // Uses the primary colour with the given width instead of the default height.
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.colorPrimary)
                .size(dividerWidth)
                .build();
    }
}
