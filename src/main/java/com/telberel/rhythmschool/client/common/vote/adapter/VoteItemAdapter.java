/*
 * Lists the options of one vote, each with a checkbox. The checkbox state is read from the static
 * VoteDetailActivity.selectedItems collection, so this adapter and that activity share one
 * selection.
 */
package com.telberel.rhythmschool.client.common.vote.adapter;

import android.support.v7.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.vote.VoteDetailActivity;
import com.telberel.server_api.domain.VoteItem;

public class VoteItemAdapter extends BaseQuickAdapter<VoteItem, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, VoteItem item) {
        bindVoteItem(helper, item);
    }


    public VoteItemAdapter() {
        super(R.layout.item_vote_detail_sub_item, null);
    }


    protected void bindVoteItem(BaseViewHolder helper, VoteItem item) {
        // Registering the checkbox as a child click target sends its taps to the adapter's child
        // click listener, not to the row click listener.
        helper.addOnClickListener(R.id.cb_vote_sub_item);
        helper.setText(R.id.tv_subject, item.getContent());
        AppCompatCheckBox currentBox = helper.getView(R.id.cb_vote_sub_item);
        // Both branches set the state because row views are reused, and a reused box would
        // otherwise keep a stale tick. Membership depends on how VoteItem defines equality.
        if (VoteDetailActivity.selectedItems.contains(item)) {
            currentBox.setChecked(true);
        } else {
            currentBox.setChecked(false);
        }
    }


}
