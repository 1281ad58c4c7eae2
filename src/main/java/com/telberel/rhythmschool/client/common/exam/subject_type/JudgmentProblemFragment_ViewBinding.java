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

/**
 * Connects JudgmentProblemFragment to its layout. The constructor casts each required view into
 * its fragment field and gives the score, difficulty and reference answer rows debounced listeners
 * that all forward to one onClick, which tells them apart by id. unbind clears the fields and
 * listeners, and it may run only once.
 */
public class JudgmentProblemFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private JudgmentProblemFragment target;

  /**
   * The three clickable rows are kept so unbind can detach their listeners.
   */
  private View viewChooseSubjectScore;

  private View viewSubjectDifficulty;

  private View viewChooseReferenceAnswer;

  @UiThread
  public JudgmentProblemFragment_ViewBinding(final JudgmentProblemFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // identifies the field in the error.
    target.tvSubjectType = Utils.findRequiredViewAsType(source, R.id.tv_subject_type, "field 'tvSubjectType'", TextView.class);
    target.rvSubjectContentPic = Utils.findRequiredViewAsType(source, R.id.rv_subject_content_pic, "field 'rvSubjectContentPic'", RecyclerView.class);
    target.tvSubjectScore = Utils.findRequiredViewAsType(source, R.id.tv_subject_score, "field 'tvSubjectScore'", TextView.class);
    target.tvSubjectDifficulty = Utils.findRequiredViewAsType(source, R.id.tv_subject_difficulty, "field 'tvSubjectDifficulty'", TextView.class);
    target.etSubjectContent = Utils.findRequiredViewAsType(source, R.id.et_subject_content, "field 'etSubjectContent'", EditText.class);
    target.tvReferenceAnswer = Utils.findRequiredViewAsType(source, R.id.tv_reference_answer, "field 'tvReferenceAnswer'", TextView.class);
    target.btnRemoveSubject = Utils.findRequiredViewAsType(source, R.id.btn_remove_subject, "field 'btnRemoveSubject'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_subject_score, "method 'onClick'");
    viewChooseSubjectScore = view;
    // Debouncing drops clicks that arrive in quick succession, so a fast double tap opens a single
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subject_difficulty, "method 'onClick'");
    viewSubjectDifficulty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row exists only in the judgment layout, so it has no counterpart in the fill-in
    // binding.
    view = Utils.findRequiredView(source, R.id.ll_choose_reference_answer, "method 'onClick'");
    viewChooseReferenceAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first makes a repeated call fail fast rather
    // than touch released views.
    JudgmentProblemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectType = null;
    target.rvSubjectContentPic = null;
    target.tvSubjectScore = null;
    target.tvSubjectDifficulty = null;
    target.etSubjectContent = null;
    target.tvReferenceAnswer = null;
    target.btnRemoveSubject = null;

    // Detaching the listeners releases the anonymous classes that hold the fragment, so the views
    // stop keeping it alive.
    viewChooseSubjectScore.setOnClickListener(null);
    viewChooseSubjectScore = null;
    viewSubjectDifficulty.setOnClickListener(null);
    viewSubjectDifficulty = null;
    viewChooseReferenceAnswer.setOnClickListener(null);
    viewChooseReferenceAnswer = null;
  }
}
