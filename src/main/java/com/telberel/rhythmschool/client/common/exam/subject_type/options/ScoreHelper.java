/*
 * Supplies the whole-number score choices for a picker. The scores run from 1 to 99, each labelled
 * with its number followed by 分 and wrapped in a row type that shows that label as its picker
 * text.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type.options;

import java.util.ArrayList;
import java.util.List;

public class ScoreHelper {

    public static class ScoreItem implements com.bigkoo.pickerview.model.IPickerViewData {

        private int score;

        private String label;

        public ScoreItem(int score, String label) {
            this.score = score;
            this.label = label;
        }

        public int getScore() {
            return score;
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
     * The loop stops below 100, so it yields 99 rows. A new list is built on each call and
     * position i holds score i+1, which showScorePicker relies on when it maps the selected index
     * back.
     */
    public static List<ScoreItem> getScores() {
        final List<ScoreItem> scores = new ArrayList<>();
        for (int i = 1; i < 100; i++) {
            scores.add(new ScoreItem(i, i + "分"));
        }
        return scores;
    }
}
