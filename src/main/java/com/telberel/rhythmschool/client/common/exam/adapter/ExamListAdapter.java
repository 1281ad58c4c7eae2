/*
 * Shows one row per Exam with its name; the adapter starts with null data, so the caller supplies
 * exams later.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Exam;

public class ExamListAdapter extends BaseQuickAdapter<Exam, BaseViewHolder> {

  public ExamListAdapter() {
    super(R.layout.item_exam_list, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Exam item) {
    // Registering tv_exam_opt makes taps on it go to the adapter's child-click listener instead of
    // the whole-row click.
    helper.addOnClickListener(R.id.tv_exam_opt);
    helper.setText(R.id.tv_exam_title, item.getName());
  }
}
