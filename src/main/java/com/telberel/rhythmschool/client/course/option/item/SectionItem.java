/*
 * Holds one section number and the label built for it. The picker shows getPickerViewText, which
 * returns the label, so an item without a label shows null text.
 */
package com.telberel.rhythmschool.client.course.option.item;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 节次选项
 */
public class SectionItem implements IPickerViewData {

    private int section;
    private String label;


    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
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
