/*
 * Lists meeting members with name and seat formatted through string resources and a sign-in status
 * text from SignInHelper; data is supplied after construction.
 */
package com.telberel.rhythmschool.client.home.meeting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.SignInHelper;
import com.telberel.server_api.domain.Member;

public class PersonnelManagementAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public PersonnelManagementAdapter() {
        super(R.layout.item_personnel_management, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        helper.setText(R.id.tv_name, mContext.getString(R.string.meeting_user_name, item.getName()));
        helper.setText(R.id.tv_seat, mContext.getString(R.string.meeting_user_seat, item.getSeat()));
        // The raw sign status is passed through unchanged, so SignInHelper alone decides the text
        // shown for each value.
        helper.setText(R.id.tv_sign_status, SignInHelper.getSignStatusText(item.getSignStatus()));
    }
}
