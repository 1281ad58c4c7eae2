/*
 * Holds a semester's list position and its name. getPickerViewText returns the name, so the picker
 * lists semesters by name, while callers read the position through getIndex.
 */
package com.telberel.rhythmschool.client.course.option.item;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 学期选项
 */
public class SemesterItem implements IPickerViewData {

    private int index;
    private String name;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return getName();
    }
}
