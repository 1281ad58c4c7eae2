/*
 * Defines five difficulty levels, 1 to 5, each with a label. They are offered both as a list of
 * picker rows and as a level-to-label lookup. The two copies of the labels have to change together
 * so that a level shows the same text everywhere.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type.options;

import java.util.ArrayList;
import java.util.List;

public class DifficultyHelper {

    /**
     * Picker row whose displayed text, through getPickerViewText, is its label.
     */
    public static class DifficultyItem implements com.bigkoo.pickerview.model.IPickerViewData {

        private int level;

        private String label;

        public DifficultyItem(int level, String label) {
            this.level = level;
            this.label = label;
        }

        public int getLevel() {
            return level;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String getPickerViewText() {
            return getLabel();
        }
    }


    /**
     * Builds a new list on each call, ordered so that position i holds level i+1.
     */
    public static List<DifficultyItem> getDifficulties() {
        final List<DifficultyItem> difficulties = new ArrayList<>();
        difficulties.add(new DifficultyItem(1, "很简单"));
        difficulties.add(new DifficultyItem(2, "简单"));
        difficulties.add(new DifficultyItem(3, "中等"));
        difficulties.add(new DifficultyItem(4, "偏难"));
        difficulties.add(new DifficultyItem(5, "很难"));
        return difficulties;
    }


    /**
     * Any level outside 1 to 5 gives an empty string.
     */
    public static String getDifficultyLabel(int level) {
        switch (level) {
            case 1:
                return "很简单";
            case 2:
                return "简单";
            case 3:
                return "中等";
            case 4:
                return "偏难";
            case 5:
                return "很难";
            default:
                return "";
        }
    }
}
