/*
 * Renders library subjects in a multi-type list. Every row gets a selection radio button, coloured
 * type and score labels, content text and a four-column image grid. Choice rows (types 1 and 2)
 * then get a nested list of options, and the other rows (types 3 to 5) get a highlighted answer.
 * Selection state is read from ImportSubjectFromLibActivity.selectedSubjects, a static collection
 * shared with that activity.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.exam.ImportSubjectFromLibActivity;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.QuestionTypes;
import com.telberel.rhythmschool.client.common.exam.subject_type.options.ScoreFormatter;
import com.telberel.rhythmschool.wiget.WrapLinearLayoutManager;
import com.telberel.server_api.domain.Subject;

public class ImportSubjectsFromLibAdapter extends BaseMultiItemQuickAdapter<Subject, BaseViewHolder> {
  public ImportSubjectsFromLibAdapter() {
    super(null);

    // item types 1 and 2 are choice questions, 3 to 5 show a plain answer
    addItemType(1, R.layout.item_subject_choose);
    addItemType(2, R.layout.item_subject_choose);
    addItemType(3, R.layout.item_subject_other);
    addItemType(4, R.layout.item_subject_other);
    addItemType(5, R.layout.item_subject_other);
  }

  @Override
  protected void convert(final BaseViewHolder helper, Subject item) {
    // A subject found in the activity's selection is marked checked, but a subject missing from it
    // is not unchecked here, so a flag that is already true stays true.
    if (ImportSubjectFromLibActivity.selectedSubjects.contains(item)) {
      item.setChecked(true);
    }
    bindCommonFields(helper, item);

    // A view type outside 1 to 5 gets only the common fields from bindCommonFields.
    switch (helper.getItemViewType()) {
      case 1:
      case 2:
        bindChoices(helper, item);
        break;
      case 3:
      case 4:
      case 5:
        bindAnswer(helper, item);
        break;
    }
  }

  private void bindChoices(BaseViewHolder helper, Subject item) {
    // Choice subjects with no choices clear the inner list's adapter.
    RecyclerView rv = helper.getView(R.id.rv_subject_item);
    if (item.getChoiceInfoList() != null && item.getChoiceInfoList().size() > 0) {
      rv.setLayoutManager(new WrapLinearLayoutManager(mContext));
      rv.setAdapter(new SubjectItemContentAdapter(item.getChoiceInfoList(), item));
    } else {
      rv.setAdapter(null);
    }
  }

  private void bindCommonFields(BaseViewHolder helper, Subject item) {
    // The radio button is a child-click target, so toggling is handled by the adapter's listener;
    // here the button only mirrors item.isChecked().
    helper.addOnClickListener(R.id.rb_choose_subject);
    RadioButton v = helper.getView(R.id.rb_choose_subject);
    v.setChecked(item.isChecked());
    helper.setText(R.id.tv_subject_type, Html.fromHtml("题型：<font color='#FF9800'>" + QuestionTypes.TypeLabels.getTypeName(item.getType()) + "</font>"));
    helper.setText(R.id.tv_subject_core, Html.fromHtml("分值：<font color='#FF9800'>" + ScoreFormatter.format(item.getScore()) + "</font>"));
    helper.setText(R.id.tv_subject_content, item.getContent());
    RecyclerView rv = helper.getView(R.id.rv_subject_content_pic);
    // A fresh layout manager and image adapter are set on every bind, so a recycled row shows this
    // subject's pictures and not the previous one's.
    rv.setLayoutManager(new GridLayoutManager(mContext, 4));
    rv.setAdapter(new RemoteImageIdAdapter(item.getResourceList()));
  }

  private void bindAnswer(BaseViewHolder helper, Subject item) {
    // The answer is inserted into HTML as is and shown in teal through Html.fromHtml.
    helper.setText(R.id.tv_subject_answer, Html.fromHtml("答案：<font color='#009688'>" + item.getAnswer() + "</font>"));
  }
}
