package com.telberel.rhythmschool.client.common.exam.visibility.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 题库可见范围选项
 */
public class VisibilityOption implements IPickerViewData {
    private String name;
    private int type;

    public VisibilityOption(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
