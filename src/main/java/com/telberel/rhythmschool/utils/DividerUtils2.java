package com.telberel.rhythmschool.utils;

import android.content.Context;

import com.telberel.rhythmschool.R;

public class DividerUtils2 {

    /**
     * 创建默认规格的分隔线
     */
    public static com.e.a.b_2 createDefaultDivider(Context context) {

        // Builds the divider from the default colour and height resources.
        return new com.e.a.b_2.a_2(context)
                .et(R.color.color_default_divider)
                .ev(R.dimen.default_divider_height)
                .yL();
    }

    /**
     * 创建有自定义宽度的分隔线
     */
    public static com.e.a.b_2 createDivider(Context context, int dividerWidth) {

        // Uses the primary colour with the given width instead of the default height.
        return new com.e.a.b_2.a_2(context)
                .et(R.color.colorPrimary)
                .eu(dividerWidth)
                .yL();
    }
}
