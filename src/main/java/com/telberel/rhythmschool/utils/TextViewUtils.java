/*
 * Checks that a TextView holds text that is not blank, and shows an info toast when it does not,
 * taking either a message string or a string resource id.
 */
package com.telberel.rhythmschool.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    public static boolean checkNotEmpty(@Nullable TextView textView, String toast) {

        if (isNotEmpty(textView)) {
            return true;
        } else {
            ToastUtils.info(toast);
            return false;
        }
    }

    public static boolean checkNotEmpty(@Nullable TextView textView, int toast) {

        if (isNotEmpty(textView)) {
            return true;
        } else {
            ToastUtils.infoRes(toast);
            return false;
        }
    }


    /**
     * A null view, or text that is empty after trimming whitespace, counts as empty.
     */
    private static boolean isNotEmpty(@Nullable TextView textView) {
        if (textView != null && !TextUtils.isEmpty(textView.getText().toString().trim())) {
            return true;
        }

        return false;
    }
}
