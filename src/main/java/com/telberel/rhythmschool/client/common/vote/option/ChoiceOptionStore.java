package com.telberel.rhythmschool.client.common.vote.option;

import java.util.ArrayList;
import java.util.List;

/**
 * Option labels A to Z in order, built once; the list's size caps the number of option rows.
 */
public class ChoiceOptionStore {
    private static final List<ChoiceOption> options = new ArrayList<>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            options.add(new ChoiceOption(String.valueOf(c)));
        }
    }

    public static List<ChoiceOption> getOptions() {
        return options;
    }

    public static class ChoiceOption {
        private final String name;

        public ChoiceOption(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
