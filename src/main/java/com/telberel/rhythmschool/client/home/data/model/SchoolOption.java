/*
 * Lets a School be used as a picker entry. The picker shows getName(), and the two-argument
 * constructor fills id and name through School's setters.
 */
package com.telberel.rhythmschool.client.home.data.model;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.telberel.server_api.domain.School;

public class SchoolOption extends School implements IPickerViewData {
	public SchoolOption() {
	}

	public SchoolOption(Long id, String name) {
		setId(id);
		setName(name);
	}

	@Override
	public String getPickerViewText() {
		return getName();
	}
}
