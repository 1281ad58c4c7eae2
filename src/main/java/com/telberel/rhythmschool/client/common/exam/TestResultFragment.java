/*
 * Shows the grade list of one exam. newInstance puts the exam id under "exam_id".
 * onActivityCreated reads it back, binds a TestResultListAdapter and gives the list a white
 * background with an item decoration. createCall requests the exam's grades by id alone and
 * ignores the paging count and action that BaseListFragment passes in.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.common.exam.adapter.TestResultListAdapter;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ExamApi;
import com.telberel.server_api.domain.TestResult;

public class TestResultFragment extends BaseListFragment<TestResult, BaseViewHolder> {

    private int examId;

    public static TestResultFragment newInstance(int examId) {
        Bundle args = new Bundle();
        args.putInt("exam_id", examId);
        TestResultFragment fragment = new TestResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is used without a null check. newInstance always sets a bundle, so only a
        // fragment created some other way would reach this line with null arguments and throw.
        examId = getArguments().getInt("exam_id");
        bindAdapter(new TestResultListAdapter());
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(0XFFFFFFFF);
            recyclerView.addItemDecoration(
                    new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.default_divider_height)
                            .colorResId(R.color.color_default_divider)
                            .build()
            );
        }
    }

    @Override
    protected retrofit2.Call createCall(int currentCount, int action) {
        // Because the count and action are unused, every request returns the same full grade list
        // for this exam.
        return ApiUtils.getService(ExamApi.class).queryExamGrades(examId);
    }

}
