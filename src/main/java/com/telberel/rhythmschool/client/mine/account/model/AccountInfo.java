/*
 * Wraps a remote host record so the options picker can list it, showing each entry by its name.
 */
package com.telberel.rhythmschool.client.mine.account.model;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.telberel.server_api.domain.RemoteHost;

public class AccountInfo extends RemoteHost implements IPickerViewData {
    @Override
    public String getPickerViewText() {
        return super.getName();
    }
}
