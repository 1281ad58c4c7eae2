/*
 * Binds Member rows into the item_choose_participants layout, filling name and work number and
 * setting each row's checkbox from the selected-member collection held by SelectMembersActivity.
 */
package com.telberel.rhythmschool.client.common.members.adapter;

import android.support.v7.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.members.SelectMembersActivity;
import com.telberel.server_api.domain.Member;

import kotlin.collections.CollectionsKt;

/**
 * 成员列表的Adapter
 */
public final class MembersAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {
    public MembersAdapter() {
        super(R.layout.item_choose_participants, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Member member) {
        if (baseViewHolder != null) {
            // Registering cb_choose sends taps on the checkbox to whatever item-child click
            // listener the owning list sets, rather than only to the checkbox itself.
            baseViewHolder.addOnClickListener(R.id.cb_choose);
        }
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.tv_name, member != null ? member.getName() : null);
        }
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.tv_work_no, member != null ? member.getWorkNo() : null);
        }
        // The checkbox state is recomputed on every bind because RecyclerView reuses row views,
        // and a reused row would otherwise keep the check mark of the member it showed before.
        AppCompatCheckBox checkBox = baseViewHolder != null ? baseViewHolder.getView(R.id.cb_choose) : null;
        if (checkBox != null) {
            // 已选中的成员显示为勾选
            checkBox.setChecked(CollectionsKt.contains((Iterable) SelectMembersActivity.Launcher.getSelectedMembers(), member));
        }
    }
}
