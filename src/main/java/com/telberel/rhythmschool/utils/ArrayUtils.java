/*
 * Linear search that returns the index of the first element equal to value, or -1 when none
 * matches.
 */
package com.telberel.rhythmschool.utils;

public class ArrayUtils {
    public static int indexOf(int[] array, int value) {
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                index = i;
                break;
            }
        }
        return index;
    }
}
