package com.telberel.rhythmschool.client.course.option.item;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 周类型选项(单周，双周，单双周)
 */
public class WeekTypeItem implements IPickerViewData {

    /**
     * Type code sent as given: 3 single, 4 dual, 5 both.
     */
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
