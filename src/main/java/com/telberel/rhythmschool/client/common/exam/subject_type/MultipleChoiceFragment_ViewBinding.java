/*
 * Wires MultipleChoiceFragment to its layout through ButterKnife. The constructor looks up eight
 * views by id, stores them in the fragment's package-visible fields, and attaches debouncing click
 * listeners to three rows, all forwarding to the fragment's one onClick. The three clicked views
 * are kept here so unbind can detach their listeners. unbind nulls every field and may run only
 * once.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class MultipleChoiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it first, so a second unbind throws.
   */
  private MultipleChoiceFragment target;

  private View viewChooseReferenceAnswer;

  private View viewChooseSubjectScore;

  private View viewSubjectDifficulty;

  /**
   * findRequiredViewAsType throws when an id is absent from source or the view has another type,
   * so the layout must contain every id looked up here.
   */
  @UiThread
  public MultipleChoiceFragment_ViewBinding(final MultipleChoiceFragment target, View source) {
    this.target = target;

    View view;
    target.tvSubjectType = Utils.findRequiredViewAsType(source, R.id.tv_subject_type, "field 'tvSubjectType'", TextView.class);
    target.llSubjectItemContent = Utils.findRequiredViewAsType(source, R.id.ll_subject_item_content, "field 'llSubjectItemContent'", LinearLayoutCompat.class);
    target.rvSubjectContentPic = Utils.findRequiredViewAsType(source, R.id.rv_subject_content_pic, "field 'rvSubjectContentPic'", RecyclerView.class);
    target.tvSubjectScore = Utils.findRequiredViewAsType(source, R.id.tv_subject_score, "field 'tvSubjectScore'", TextView.class);
    target.tvSubjectDifficulty = Utils.findRequiredViewAsType(source, R.id.tv_subject_difficulty, "field 'tvSubjectDifficulty'", TextView.class);
    target.tvReferenceAnswer = Utils.findRequiredViewAsType(source, R.id.tv_reference_answer, "field 'tvReferenceAnswer'", TextView.class);
    target.etSubjectContent = Utils.findRequiredViewAsType(source, R.id.et_subject_content, "field 'etSubjectContent'", EditText.class);
    target.btnRemoveSubject = Utils.findRequiredViewAsType(source, R.id.btn_remove_subject, "field 'btnRemoveSubject'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_subject_score, "method 'onClick'");
    viewChooseSubjectScore = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs on the main
    // thread, so a quick double tap opens the score picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subject_difficulty, "method 'onClick'");
    viewSubjectDifficulty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_reference_answer, "method 'onClick'");
    viewChooseReferenceAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleChoiceFragment target = this.target;
    // Fails fast on a repeat call instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectType = null;
    target.llSubjectItemContent = null;
    target.rvSubjectContentPic = null;
    target.tvSubjectScore = null;
    target.tvSubjectDifficulty = null;
    target.tvReferenceAnswer = null;
    target.etSubjectContent = null;
    target.btnRemoveSubject = null;

    // Detaching the listeners stops the views from holding on to the fragment through the
    // forwarding callbacks.
    viewChooseSubjectScore.setOnClickListener(null);
    viewChooseSubjectScore = null;
    viewSubjectDifficulty.setOnClickListener(null);
    viewSubjectDifficulty = null;
    viewChooseReferenceAnswer.setOnClickListener(null);
    viewChooseReferenceAnswer = null;
  }
}
