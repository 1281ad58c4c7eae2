/*
 * Extends Question with a score, resource ids, answer choices and a checked flag. It implements
 * MultiItemEntity, so a multi-type list adapter can pick a view per item. getItemType returns the
 * question type, so each type value maps to its own item view. The nested ChoiceInfo holds one
 * choice's index, text and resource ids.
 */
package com.telberel.server_api.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class Subject extends Question implements MultiItemEntity {
    /**
     * Boxed, so getScore returns null until setScore stores a primitive double.
     */
    private Double score;
    private List<Integer> resourceList;
    private List<ChoiceInfo> choiceInfoList;
    private boolean checked;

    public Double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<Integer> getResourceList() {
        return resourceList;
    }

    public List<ChoiceInfo> getChoiceInfoList() {
        return choiceInfoList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        // getType returns a boxed Integer, so the type must be set before this runs; a null type
        // throws a NullPointerException when it is unboxed to int.
        return getType();
    }

    public static class ChoiceInfo implements Serializable {
        private String index;
        private String content;
        private List<Integer> resourceList;

        public String getIndex() {
            return index;
        }

        public String getContent() {
            return content;
        }

        public List<Integer> getResourceList() {
            return resourceList;
        }
    }
}
