package com.telberel.rhythmschool.client.common.exam.visibility;

import com.telberel.rhythmschool.client.common.exam.visibility.model.VisibilityOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fixed list of visibility choices; both entries currently carry the value 1, so the
 * value alone cannot tell them apart.
 */
public class VisibilityOptions {
    public static List<VisibilityOption> buildOptions() {
        List<VisibilityOption> options = new ArrayList<>();

        options.add(new VisibilityOption("仅自己可见", 1));
        options.add(new VisibilityOption("所有人可见", 1));

        return options;
    }
}
