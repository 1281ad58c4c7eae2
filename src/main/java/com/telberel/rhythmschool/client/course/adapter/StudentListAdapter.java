/*
 * Renders each Member in an item_student_management row with a name, an optional seat line, and
 * sign-in status text from SignInHelper.
 */
package com.telberel.rhythmschool.client.course.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.SignInHelper;
import com.telberel.server_api.domain.Member;

public class StudentListAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public StudentListAdapter() {
        super(R.layout.item_student_management, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        helper.setText(R.id.tv_name, item.getName());
        // Seat line is written when a seat is present, cleared otherwise.
        if (!TextUtils.isEmpty(item.getSeat())) {
            helper.setText(R.id.tv_member_seat, mContext.getString(R.string.member_seat, item.getSeat()));
        } else {
            // Rows are reused while scrolling. Without this reset, a recycled row would keep the
            // previous member's seat; TextUtils.isEmpty sends both null and empty seats here.
            helper.setText(R.id.tv_member_seat, "");
        }

        helper.setText(R.id.tv_sign_status, SignInHelper.getSignStatusText(item.getSignStatus()));


    }

}
