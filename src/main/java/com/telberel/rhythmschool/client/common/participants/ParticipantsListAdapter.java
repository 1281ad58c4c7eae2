/*
 * Draws each UserInfo row with a formatted name and job number. Its checkbox is checked exactly
 * when the user is in ChooseParticipantsActivity's static selection set.
 */
package com.telberel.rhythmschool.client.common.participants;

import android.support.v7.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.UserInfo;

/**
 * 参送人员List
 */
public class ParticipantsListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public ParticipantsListAdapter() {
        super(R.layout.item_choose_participants, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // Binding is delegated to the protected bindItem so that a subclass can change how rows
        // are filled.
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, UserInfo item) {
        helper.addOnClickListener(R.id.cb_choose);

        helper.setText(R.id.tv_name, mContext.getString(R.string.member_name, item.getName()));
        helper.setText(R.id.tv_work_no, mContext.getString(R.string.user_job_number, item.getWorkNo()));

        AppCompatCheckBox checkBox = helper.getView(R.id.cb_choose);

        // Both branches set the state explicitly, because reused rows keep the previous user's
        // check mark. This line also requires selectedParticipants to have been made non-null by
        // the activity.
        if (ChooseParticipantsActivity.selectedParticipants.contains(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
