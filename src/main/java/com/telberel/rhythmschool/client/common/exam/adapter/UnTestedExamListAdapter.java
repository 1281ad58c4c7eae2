/*
 * Shows untested exams by name, using the same layout and click target as ExamListAdapter.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Exam;

public class UnTestedExamListAdapter extends BaseQuickAdapter<Exam, BaseViewHolder> {

  public UnTestedExamListAdapter() {
    super(R.layout.item_exam_list, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Exam item) {
    // Taps on tv_exam_opt are reported through the adapter's child-click listener, apart from
    // whole-row clicks.
    helper.addOnClickListener(R.id.tv_exam_opt);
    helper.setText(R.id.tv_exam_title, item.getName());
  }
}
