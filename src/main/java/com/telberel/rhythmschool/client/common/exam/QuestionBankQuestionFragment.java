/*
 * Lists the questions of one question bank and lets the user toggle them into the static
 * selectedQuestions set of QuestionBankQuestionListActivity. newInstance stores the bank id under
 * "lib_id" in the arguments. onActivityCreated reads the id back before binding the adapter, so
 * createCall always has it when it sends the id to the exam API. A tap on a row or on one of its
 * child views adds the question if absent and removes it if present. The row is then redrawn so
 * the adapter can show the new state.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.common.exam.adapter.QuestionBankQuetionListAdapter;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ExamApi;
import com.telberel.server_api.domain.Question;

public class QuestionBankQuestionFragment extends BaseListFragment<Question, BaseViewHolder> {

    private int libId;

    public static QuestionBankQuestionFragment newInstance(Integer libId) {
        Bundle args = new Bundle();
        // libId is unboxed here, so a null Integer throws NullPointerException.
        args.putInt("lib_id", libId);
        QuestionBankQuestionFragment fragment = new QuestionBankQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the id from the arguments bundle means the framework can restore it when it
        // recreates the fragment.
        libId = getArguments().getInt("lib_id");
        bindAdapter(new QuestionBankQuetionListAdapter());
        setupRecyclerView();
        setupItemListeners();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.addItemDecoration(
                    new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.default_divider_height)
                            .colorResId(R.color.color_default_divider)
                            .build()
            );
            recyclerView.setBackgroundColor(0XFFFFFFFF);
        }
    }

    // Clicking a row or its child view toggles the question in the shared selection.
    private void setupItemListeners() {
        BaseQuickAdapter<Question, BaseViewHolder> baseQuickAdapter = getAdapter();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position < adapter.getData().size()) {
                        Question data = (Question) adapter.getData().get(position);
                        // Example: the first tap on a question adds it and a second tap on the
                        // same question removes it. Both depend on Question's equals and hashCode.
                        if (QuestionBankQuestionListActivity.selectedQuestions.contains(data)) {
                            QuestionBankQuestionListActivity.selectedQuestions.remove(data);
                        } else {
                            QuestionBankQuestionListActivity.selectedQuestions.add(data);
                        }
                    }
                    adapter.notifyItemChanged(position);
                }
            });
            // Repeats the row toggle, so taps on the row's clickable child views select in the
            // same way as taps on the row.
            baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position < adapter.getData().size()) {
                        Question data = (Question) adapter.getData().get(position);
                        if (QuestionBankQuestionListActivity.selectedQuestions.contains(data)) {
                            QuestionBankQuestionListActivity.selectedQuestions.remove(data);
                        } else {
                            QuestionBankQuestionListActivity.selectedQuestions.add(data);
                        }
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    protected retrofit2.Call createCall(int currentCount, int action) {
        // The cast widens the int id to the long library parameter of queryQuestions, the same
        // call ImportSubjectFragment makes with its Long id.
        return ApiUtils.getService(ExamApi.class).queryQuestions(currentCount, action, (long) libId);
    }
}
