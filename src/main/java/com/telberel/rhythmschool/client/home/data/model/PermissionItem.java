package com.telberel.rhythmschool.client.home.data.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 群组权限选项
 */
public class PermissionItem implements IPickerViewData {
    private int code;
    private String name;

    public PermissionItem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
