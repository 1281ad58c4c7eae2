package com.telberel.rhythmschool.client.home.data.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 重复方式选项
 */
public class RepeatOption implements IPickerViewData {
    private int id;
    private String name;

    public RepeatOption(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
