/*
 * Shows each Question with its content and answer, plus a checkbox whose state is read from
 * QuestionBankQuestionListActivity.selectedQuestions, a static collection shared with that
 * activity.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.support.v7.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.exam.QuestionBankQuestionListActivity;
import com.telberel.server_api.domain.Question;

public class QuestionBankQuetionListAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {

  public QuestionBankQuetionListAdapter() {
    super(R.layout.item_add_question, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Question item) {
    // The checkbox is a child-click target, so changing the shared selection happens in the
    // adapter's listener, not here.
    helper.addOnClickListener(R.id.cb_choose);
    helper.setText(R.id.tv_question, "题目：" + item.getContent());
    helper.setText(R.id.tv_answer, "答案：" + item.getAnswer());
    AppCompatCheckBox v = helper.getView(R.id.cb_choose);
    // Both branches set the box, so a recycled row never keeps the previous question's check;
    // membership relies on how Question defines equality.
    if (QuestionBankQuestionListActivity.selectedQuestions.contains(item)) {
      v.setChecked(true);
    } else {
      v.setChecked(false);
    }
  }
}
