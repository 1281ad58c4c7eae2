/*
 * Lists the subjects of a chosen library for import and reports choices to the host activity
 * through SubjectCallback. Until setLibraryId is called, createCall returns null. Setting the id
 * then triggers onRefresh, so BaseListFragment requests that library's questions with the count
 * and action it passes in. Tapping an item's choice button flips the subject's checked flag,
 * redraws that row and reports the subject. passSubjectsToActivity hands the whole loaded list to
 * the host.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.BaseListFragment;
import com.telberel.rhythmschool.client.common.exam.adapter.ImportSubjectsFromLibAdapter;
import com.telberel.rhythmschool.client.common.exam.callback.SubjectCallback;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ExamApi;
import com.telberel.server_api.domain.Subject;

public class ImportSubjectFragment extends BaseListFragment<Subject, BaseViewHolder> {

    private Long libraryId;
    /**
     * A single adapter per fragment, created with the fragment and bound in onActivityCreated.
     */
    private final ImportSubjectsFromLibAdapter subjectAdapter = new ImportSubjectsFromLibAdapter();

    public static ImportSubjectFragment newInstance() {
        Bundle args = new Bundle();
        ImportSubjectFragment fragment = new ImportSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setLibraryId(@NonNull Long libraryId) {
        this.libraryId = libraryId;
        // Each new id triggers a fresh request, so the list always reflects the latest library
        // set.
        onRefresh();
    }

    // No request until a library has been chosen.
    @Override
    protected retrofit2.Call createCall(int currentCount, int action) {
        return libraryId == null ? null : ApiUtils.getService(ExamApi.class).queryQuestions(currentCount, action, libraryId);
    }

    public void passSubjectsToActivity() {
        // Nothing is sent when no adapter is bound or the loaded list is empty, and nothing is
        // sent unless the host implements SubjectCallback.
        if (getAdapter() != null && getAdapter().getData() != null && getAdapter().getData().size() > 0) {
            if (getActivity() != null && getActivity() instanceof SubjectCallback) {
                ((SubjectCallback) getActivity()).onSubjectsLoaded(getAdapter().getData());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindAdapter(subjectAdapter);
        subjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips positions beyond the current data size.
                if (adapter.getData().size() > position) {
                    Subject subject = (Subject) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.rb_choose_subject:
                            // The flag is flipped only when the host implements SubjectCallback,
                            // so the row state and the host's record change together. Clicks on
                            // other child views fall through the switch and do nothing.
                            if (getActivity() != null && getActivity() instanceof SubjectCallback) {
                                subject.setChecked(!subject.isChecked());
                                adapter.notifyItemChanged(position);
                                ((SubjectCallback) getActivity()).onSubjectSelected(subject);
                            }
                            break;
                    }
                }
            }
        });
    }

}
