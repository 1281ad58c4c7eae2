/*
 * Shows the outcome of a vote as one row per option, each with its share of all counted votes. The
 * option list and title come from the detail screen's intent.
 */
package com.telberel.rhythmschool.client.common.vote;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.view.VoteResultItemView;
import com.telberel.server_api.domain.VoteItem;

import java.util.List;

/**
 * 投票结果页面
 */

public class VoteResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private List<VoteItem> voteItems;
    private String voteTitle;

    @BindView(R.id.ll_vote_result_content)
    LinearLayout llVoteResultContent; // 投票项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_result);
        setSupportActionBar(toolbar);

        voteItems = (List<VoteItem>) getIntent().getSerializableExtra("vote_list");
        voteTitle = getIntent().getStringExtra("vote_title");

        // With no list, only the warning is shown and no rows are built.
        if (voteItems == null) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        init();
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(voteTitle);
        }
        bindResults();
    }

    private void bindResults() {
        // Counts are summed first so that every row's ratio uses the same total. For example,
        // counts 3, 1 and 0 give a total of 4 and ratios of 0.75, 0.25 and 0.
        int total = 0;
        for (VoteItem voteItem : voteItems) {
            total += voteItem.getCount();
        }
        if (voteItems != null && voteItems.size() > 0) {
            for (VoteItem voteItem : voteItems) {
                VoteResultItemView itemView = new VoteResultItemView(this, calcRatio(total, voteItem.getCount()), voteItem.getContent(), voteItem.getCount());
                llVoteResultContent.addView(itemView);
            }
        }
    }

    private float calcRatio(float total, float count) {
        // Returns 0 instead of dividing when either value is zero, which also covers a vote with
        // no counts at all.
        if (count == 0 || total == 0) {
            return 0;
        } else {
            return count / total;
        }
    }


}
