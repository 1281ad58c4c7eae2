/*
 * Lets a SchoolTerm appear in a picker by using its getTermStr value as the displayed text.
 */
package com.telberel.rhythmschool.client.course.option.item;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.telberel.server_api.domain.SchoolTerm;

public class TermItem extends SchoolTerm implements IPickerViewData {
    @Override
    public String getPickerViewText() {
        return getTermStr();
    }
}//end
