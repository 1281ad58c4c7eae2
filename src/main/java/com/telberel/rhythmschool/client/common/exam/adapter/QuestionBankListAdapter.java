/*
 * Lists question banks by name in item_question_bank rows; the data starts null and is set later
 * by the caller.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.QuestionBank;

public class QuestionBankListAdapter extends BaseQuickAdapter<QuestionBank, BaseViewHolder> {

  public QuestionBankListAdapter() {
    super(R.layout.item_question_bank, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, QuestionBank item) {
    helper.setText(R.id.tv_name, item.getName());
  }
}
