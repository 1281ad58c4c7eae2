/*
 * Connects BlankSubjectFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the matching fragment field, and puts debounced click listeners on the
 * score and difficulty rows that forward to the fragment's onClick. unbind reverses this by
 * nulling the fields and listeners, and it may run only once.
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

public class BlankSubjectFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; it is set to null there, which is how a second
   * unbind is detected.
   */
  private BlankSubjectFragment target;

  /**
   * The clickable rows are kept so their listeners can be detached in unbind.
   */
  private View viewChooseSubjectScore;

  private View viewSubjectDifficulty;

  @UiThread
  public BlankSubjectFragment_ViewBinding(final BlankSubjectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the quoted text names the field in that message.
    target.tvSubjectType = Utils.findRequiredViewAsType(source, R.id.tv_subject_type, "field 'tvSubjectType'", TextView.class);
    target.rvSubjectContentPic = Utils.findRequiredViewAsType(source, R.id.rv_subject_content_pic, "field 'rvSubjectContentPic'", RecyclerView.class);
    target.tvSubjectScore = Utils.findRequiredViewAsType(source, R.id.tv_subject_score, "field 'tvSubjectScore'", TextView.class);
    target.tvSubjectDifficulty = Utils.findRequiredViewAsType(source, R.id.tv_subject_difficulty, "field 'tvSubjectDifficulty'", TextView.class);
    target.etSubjectContent = Utils.findRequiredViewAsType(source, R.id.et_subject_content, "field 'etSubjectContent'", EditText.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.btnRemoveSubject = Utils.findRequiredViewAsType(source, R.id.btn_remove_subject, "field 'btnRemoveSubject'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_subject_score, "method 'onClick'");
    viewChooseSubjectScore = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // one picker rather than two.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the views are released means a second call finds null and throws
    // instead of running twice.
    BlankSubjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectType = null;
    target.rvSubjectContentPic = null;
    target.tvSubjectScore = null;
    target.tvSubjectDifficulty = null;
    target.etSubjectContent = null;
    target.etAnswer = null;
    target.btnRemoveSubject = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    viewChooseSubjectScore.setOnClickListener(null);
    viewChooseSubjectScore = null;
    viewSubjectDifficulty.setOnClickListener(null);
    viewSubjectDifficulty = null;
  }
}
