/*
 * Lists the choices of one subject as text rows, each with a horizontal strip of its images, and
 * colours the choices that are part of the subject's answer. The parent Subject is kept so every
 * row can compare its choice index against that subject's type and answer.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.DividerUtils;
import com.telberel.rhythmschool.utils.ObjectUtils;
import com.telberel.server_api.domain.Subject;

import java.util.Arrays;
import java.util.List;

public class SubjectItemContentAdapter extends BaseQuickAdapter<Subject.ChoiceInfo, BaseViewHolder> {

  private Subject subject;

  public SubjectItemContentAdapter(@Nullable List<Subject.ChoiceInfo> data, Subject subject) {
    super(R.layout.item_subject_content_choose_item, data);
    this.subject = subject;
  }

  @Override
  protected void convert(BaseViewHolder holder, Subject.ChoiceInfo item) {
    TextView tvItem = holder.getView(R.id.tv_subject_item_content);
    tvItem.setText(item.getIndex() + " ." + item.getContent());
    // The view's original text colours are saved in its tag on the first bind and restored on
    // every bind, so a recycled row that was highlighted goes back to normal.
    if (tvItem.getTag() == null) {
      tvItem.setTag(tvItem.getTextColors());
    }
    tvItem.setTextColor((ColorStateList) tvItem.getTag());
    if (subject != null) {
      Integer type = subject.getType();
      String answer = subject.getAnswer();
      // highlight the choices that are part of the answer (1: single choice, 2: multiple choice)
      if (1 == type) {
        if (ObjectUtils.equals(answer, item.getIndex())) {
          tvItem.setTextColor(Color.parseColor("#009688"));
        }
      } else if (2 == type) {
        // Multiple-choice answers are comma separated; for example, answer "A,C" splits into [A,
        // C], so choices A and C turn teal while B keeps its restored colour.
        if (answer.contains(",")) {
          List<String> answers = Arrays.asList(answer.split(","));
          if (answers.contains(item.getIndex())) {
            tvItem.setTextColor(Color.parseColor("#009688"));
          }
        } else {
          // An answer with no comma is compared whole, just as for a single choice.
          if (ObjectUtils.equals(answer, item.getIndex())) {
            tvItem.setTextColor(Color.parseColor("#009688"));
          }
        }
      }
    }
    RecyclerView rv = holder.getView(R.id.rv_subject_item_content_img);
    // The image strip gets a new horizontal layout manager and a new adapter on every bind, so a
    // recycled row shows this choice's images.
    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    // A divider is added only on the first bind of a row.
    if (rv.getItemDecorationCount() == 0) {
      rv.addItemDecoration(DividerUtils.createDefaultDivider(mContext));
    }
    rv.setAdapter(new RemoteImageIdAdapter(item.getResourceList()));
  }

}
