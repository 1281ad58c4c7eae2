/*
 * Holds a week number in cycle and its label. getPickerViewText returns the label, so an item that
 * buildWeeks made with a ways value other than 1 or 2 shows null.
 */
package com.telberel.rhythmschool.client.course.option.item;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 周次选项
 */
public class WeekItem implements IPickerViewData {

    private int cycle;
    private String label;

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getPickerViewText() {
        return getLabel();
    }
}
