/*
 * Binds each CreateQuestion to an item_question row, writing its content and its answer after
 * fixed Chinese prefixes.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.CreateQuestion;

import java.util.List;

public class CreateQuestionAdapter extends BaseQuickAdapter<CreateQuestion, BaseViewHolder> {


  /**
   * The list is raw-typed and goes straight to the base adapter as the row data, so its elements
   * must be CreateQuestion.
   */
  public CreateQuestionAdapter(List data) {
    super(R.layout.item_question, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, CreateQuestion item) {
    helper.setText(R.id.tv_question, "题目：" + item.getContent());
    helper.setText(R.id.tv_answer, "答案：" + item.getAnswer());
  }

}
