/*
 * Null-tolerant string checks built on Android's TextUtils.
 */
package com.telberel.rhythmschool.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean equals(CharSequence left, CharSequence right) {
        return TextUtils.equals(left, right);
    }

    /**
     * 非空且全部为数字
     */
    public static boolean isNumeric(String text) {
        // The emptiness test comes first because isDigitsOnly returns true for "", so null and ""
        // both return false here.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
