/*
 * Lists exams that have been taken, showing each name in item_tested_exam_list rows.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Exam;

public class TestedExamListAdapter extends BaseQuickAdapter<Exam, BaseViewHolder> {
  public TestedExamListAdapter() {
    super(R.layout.item_tested_exam_list, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Exam item) {
    // tv_exam_status is a child-click target, so taps on it reach the adapter's child-click
    // listener.
    helper.addOnClickListener(R.id.tv_exam_status);
    helper.setText(R.id.tv_exam_title, item.getName());
  }
}
