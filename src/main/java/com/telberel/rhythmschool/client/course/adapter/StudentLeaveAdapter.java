/*
 * Binds a Leave to an item_student_leave row: the student name, the create time formatted as
 * yyyy-MM-dd HH:mm:ss, the reason, and a status label. The status label's text and background both
 * come from LeaveStatusHelper.
 */
package com.telberel.rhythmschool.client.course.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.course.leave.LeaveStatusHelper;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.server_api.domain.Leave;

public final class StudentLeaveAdapter extends BaseQuickAdapter<Leave, BaseViewHolder> {

    public StudentLeaveAdapter() {
        super(R.layout.item_student_leave);
    }

    @Override
    public void convert(BaseViewHolder holder, Leave item) {
        bindLeave(holder, item);
    }

    protected void bindLeave(BaseViewHolder holder, Leave leave) {
        // A null holder skips all text binding. A null leave writes null name, time and reason
        // instead of failing.
        if (holder != null) {
            holder.setText(R.id.tv_student_name, leave != null ? leave.getUserName() : null);
            // a missing create time fails with a NullPointerException when unboxed
            Long createTime = leave != null ? leave.getCreateTime() : null;
            holder.setText(R.id.tv_leave_time, DateUtils.formatMillis(createTime, "yyyy-MM-dd HH:mm:ss"));
            holder.setText(R.id.tv_leave_reason, leave != null ? leave.getReason() : null);
        }

        TextView status = holder != null ? (TextView) holder.getView(R.id.tv_leave_status) : null;
        if (status != null) {
            // A missing leave or missing status falls back to code 0, so the text and the
            // background are always chosen from the same code.
            int statusCode = leave != null && leave.getStatus() != null ? leave.getStatus() : 0;
            status.setText(LeaveStatusHelper.INSTANCE.getStatusText(statusCode));
            status.setBackgroundResource(LeaveStatusHelper.INSTANCE.getStatusIconRes(statusCode));


        }

    }//end
}
