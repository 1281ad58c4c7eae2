/*
 * Lists the question banks from the server and opens the questions of the chosen bank.
 * onActivityCreated binds a QuestionBankListAdapter, styles the recycler view, then installs the
 * click handler. That order matters because setupItemClick reads the adapter that bindAdapter has
 * just set. createCall asks the exam API for banks using the count and action BaseListFragment
 * supplies. A tap starts QuestionBankQuestionListActivity with the bank's id as "lib_id", then
 * finishes the host activity.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.common.exam.adapter.QuestionBankListAdapter;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ExamApi;
import com.telberel.server_api.domain.QuestionBank;

public class QuestionBankListFragment extends BaseListFragment<QuestionBank, BaseViewHolder> {

    public static QuestionBankListFragment newInstance() {
        Bundle args = new Bundle();
        QuestionBankListFragment fragment = new QuestionBankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindAdapter(new QuestionBankListAdapter());
        setupRecyclerView();
        setupItemClick();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        // Setup is skipped when the base class has no recycler view yet.
        if (recyclerView != null) {
            // The item decoration is built from the default divider height and color resources.
            recyclerView.addItemDecoration(
                    new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.default_divider_height)
                            .colorResId(R.color.color_default_divider)
                            .build()
            );
            // 0XFFFFFFFF is fully opaque white in ARGB.
            recyclerView.setBackgroundColor(0XFFFFFFFF);
        }
    }

    private void setupItemClick() {
        BaseQuickAdapter<QuestionBank, BaseViewHolder> baseQuickAdapter = getAdapter();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores positions past the loaded data.
                    if (position < adapter.getData().size()) {
                        QuestionBank data = (QuestionBank) adapter.getData().get(position);
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), QuestionBankQuestionListActivity.class);
                            // The receiving activity reads this with getIntExtra and treats -1 as
                            // missing.
                            intent.putExtra("lib_id", data.getId());
                            startActivity(intent);
                            ActivityStack.finishActivity(getActivity());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected retrofit2.Call createCall(int currentCount, int action) {
        return ApiUtils.getService(ExamApi.class).queryQuestionBanks(currentCount, action);
    }
}
