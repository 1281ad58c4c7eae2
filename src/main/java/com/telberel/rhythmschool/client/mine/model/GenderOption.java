/*
 * One gender choice for a picker: type is the numeric value the code keeps, and name is the text
 * the picker shows through getPickerViewText.
 */
package com.telberel.rhythmschool.client.mine.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 性别选项：1 男 2 女
 */
public class GenderOption implements IPickerViewData {
    private int type;
    private String name;

    public GenderOption(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
