/*
 * Fills a test result row with the student name, a red-over-blue score fraction, the exam title,
 * the start time as month-day hour:minute, the time cost and the status name.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.server_api.domain.TestResult;

public class TestResultListAdapter extends BaseQuickAdapter<TestResult, BaseViewHolder> {


  public TestResultListAdapter() {
    super(R.layout.item_test_result, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, TestResult item) {
    // test_student_name is a format string that takes the user name as its argument.
    helper.setText(R.id.tv_student_name, mContext.getString(R.string.test_student_name, item.getUserName()));
    helper.setText(R.id.tv_student_score, Html.fromHtml(buildScoreText(item)));
    helper.setText(R.id.tv_test_title, item.getExamName());
    helper.setText(R.id.tv_test_start_time, DateUtils.formatMillis(item.getStartTime(), "MM-dd HH:mm"));
    helper.setText(R.id.tv_student_time_cost, String.valueOf(item.getTime()));
    helper.setText(R.id.tv_test_status, item.getStatusName());
  }

  /**
   * Builds HTML for Html.fromHtml; for example, score 85 out of 100 gives the test_score text,
   * then 85 in red, a slash and 100 in blue.
   */
  private String buildScoreText(TestResult item) {
    return mContext.getString(R.string.test_score) +
        "<font color='#ff2d2d'>" + item.getScore() + "</font>" +
        "/<font color='#1C89E6'>" + item.getTotalScore() + "</font>";
  }
}
