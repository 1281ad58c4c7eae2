/*
 * Supplies the visibility choices offered to the user as pairs of a label and a numeric code.
 */
package com.telberel.rhythmschool.client.common.exam.visibility;

import com.telberel.rhythmschool.client.common.exam.visibility.model.VisibilityOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fixed list of visibility choices.
 */
public class VisibilityOptions {
    /**
     * Each call builds a new two-item list in display order, so a caller may change it freely.
     */
    public static List<VisibilityOption> buildOptions() {
        List<VisibilityOption> options = new ArrayList<>();

        options.add(new VisibilityOption("仅自己可见", 1));
        options.add(new VisibilityOption("所有人可见", 2));

        return options;
    }
}
