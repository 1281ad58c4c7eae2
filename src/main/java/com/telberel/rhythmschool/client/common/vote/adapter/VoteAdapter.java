/*
 * Shows Vote records as rows of the item_vote_list layout. BaseQuickAdapter calls convert once for
 * each row it binds, and convert passes the work to bindVote, which subclasses can override.
 */
package com.telberel.rhythmschool.client.common.vote.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.vote.VoteStatusFormatter;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.server_api.domain.Vote;

public class VoteAdapter extends BaseQuickAdapter<Vote, BaseViewHolder> {


    private int teacherId;

    @Override
    protected void convert(BaseViewHolder helper, Vote item) {
        bindVote(helper, item);
    }


    /**
     * The adapter starts with no data, so rows appear only once a list is set on it. The teacherId
     * passed in is stored as given.
     */
    public VoteAdapter(int teacherId) {
        super(R.layout.item_vote_list, null);
        this.teacherId = teacherId;
    }


    protected void bindVote(BaseViewHolder helper, Vote item) {
        // The title and voted name are joined as "title(name)". For example, "Lunch" and "Class 3"
        // give "Lunch(Class 3)".
        helper.setText(R.id.tv_title, item.getTitle() + "(" + item.getVotedName() + ")");
        // The creation time arrives in milliseconds and is shown as a date only, without the time
        // of day.
        helper.setText(R.id.tv_create_time, DateUtils.formatMillis(item.getCreateTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_status, VoteStatusFormatter.INSTANCE.getStatusText(item.getStatus()));
    }


}
