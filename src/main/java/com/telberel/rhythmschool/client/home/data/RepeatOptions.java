/*
 * Holds the two fixed repeat choices, ids 1 and 2, built once in a static initializer. getOptions
 * returns that same shared list, so any change a caller makes is seen by every later caller.
 */
package com.telberel.rhythmschool.client.home.data;

import com.telberel.rhythmschool.client.home.data.model.RepeatOption;

import java.util.ArrayList;
import java.util.List;

public class RepeatOptions {
    private static final List<RepeatOption> options = new ArrayList<>();

    static {
        options.add(new RepeatOption(1, "按周"));
        options.add(new RepeatOption(2, "按月"));
    }

    public static List<RepeatOption> getOptions() {
        return options;
    }
}
