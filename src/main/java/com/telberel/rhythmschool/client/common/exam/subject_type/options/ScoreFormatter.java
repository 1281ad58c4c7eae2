/*
 * Turns a score into text, dropping the trailing .0 for whole numbers and otherwise keeping one
 * decimal place.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type.options;

import android.support.annotation.NonNull;

public class ScoreFormatter {
    /**
     * 去除末尾的.0
     */
    public static @NonNull String format(@NonNull double score) {
        // 当前分数等于取整分数
        if (Math.round(score) - score == 0) {
            // 5.0 rounds to 5 with zero difference, so it gives "5". 2.5 rounds to 3, the
            // difference is not zero, and it falls through to the formatted branch.
            return String.valueOf((long) score);
        }
        // Gives one decimal, e.g. 2.5 becomes "2.5" and 3.14 becomes "3.1". Without a Locale
        // argument the default locale decides the decimal separator.
        return String.format("%1$.1f", score);
    }
}
