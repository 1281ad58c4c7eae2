/*
 * Wires QuestionAndAnswerSubjectFragment to its layout through ButterKnife. The constructor looks
 * up six views by id into the fragment's fields and attaches debouncing listeners to the score and
 * difficulty rows, both forwarding to onClick. unbind nulls those fields, detaches both listeners
 * and fails if called twice.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class QuestionAndAnswerSubjectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. Cleared at the start of unbind.
   */
  private QuestionAndAnswerSubjectFragment target;

  private View viewChooseSubjectScore;

  private View viewSubjectDifficulty;

  /**
   * Every lookup is required and throws if the id is missing or has another type, so the layout
   * must contain all six views and both clickable rows.
   */
  @UiThread
  public QuestionAndAnswerSubjectFragment_ViewBinding(final QuestionAndAnswerSubjectFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvSubjectType = Utils.findRequiredViewAsType(source, R.id.tv_subject_type, "field 'tvSubjectType'", TextView.class);
    target.rvSubjectContentPic = Utils.findRequiredViewAsType(source, R.id.rv_subject_content_pic, "field 'rvSubjectContentPic'", RecyclerView.class);
    target.tvSubjectScore = Utils.findRequiredViewAsType(source, R.id.tv_subject_score, "field 'tvSubjectScore'", TextView.class);
    target.tvSubjectDifficulty = Utils.findRequiredViewAsType(source, R.id.tv_subject_difficulty, "field 'tvSubjectDifficulty'", TextView.class);
    target.etSubjectContent = Utils.findRequiredViewAsType(source, R.id.et_subject_content, "field 'etSubjectContent'", EditText.class);
    target.btnRemoveSubject = Utils.findRequiredViewAsType(source, R.id.btn_remove_subject, "field 'btnRemoveSubject'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_subject_score, "method 'onClick'");
    viewChooseSubjectScore = view;
    // Debouncing drops a second click until the listener re-enables itself on the next main-thread
    // post, so a double tap opens one picker.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAndAnswerSubjectFragment target = this.target;
    // A second unbind finds target null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectType = null;
    target.rvSubjectContentPic = null;
    target.tvSubjectScore = null;
    target.tvSubjectDifficulty = null;
    target.etSubjectContent = null;
    target.btnRemoveSubject = null;

    // Detaching the listeners stops the row views from holding on to the fragment after unbinding.
    viewChooseSubjectScore.setOnClickListener(null);
    viewChooseSubjectScore = null;
    viewSubjectDifficulty.setOnClickListener(null);
    viewSubjectDifficulty = null;
  }
}
