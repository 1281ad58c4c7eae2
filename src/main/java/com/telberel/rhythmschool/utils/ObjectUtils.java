/*
 * Null-safe equality: two nulls are equal, and otherwise the result is left.equals(right).
 */
package com.telberel.rhythmschool.utils;

public class ObjectUtils {

    public static boolean equals(Object left, Object right) {
        if (left == null) {
            return right == null;
        } else {
            return left.equals(right);
        }
    }
}
