/*
 * Binds CreateQuestionActivity's toolbar, two input fields and question list by id. Clicks on the
 * create-question button and on the create-test-paper text both go to onViewClicked, which tells
 * them apart by view id. Each clickable view is kept in a field so that unbind can detach its
 * listener.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CreateQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private CreateQuestionActivity target;

  private View createQuestionView;

  private View createTestPaperView;

  @UiThread
  public CreateQuestionActivity_ViewBinding(final CreateQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each lookup throws, with the quoted description in the message, if the id is missing or the
    // view is not of the expected class.
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.rvQuestionList = Utils.findRequiredViewAsType(source, R.id.rv_question_list, "field 'rvQuestionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_create_question, "method 'onViewClicked'");
    createQuestionView = view;
    // The debounced listener passes along the clicked view itself, so the switch on getId in
    // onViewClicked sees btn_create_question.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_test_paper, "method 'onViewClicked'");
    createTestPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateQuestionActivity target = this.target;
    // Calling unbind a second time throws instead of running against fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    // Nulling these fields is why the activity's request callback checks etQuestion and etAnswer
    // before touching them.
    target.etQuestion = null;
    target.etAnswer = null;
    target.rvQuestionList = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // holds the activity.
    createQuestionView.setOnClickListener(null);
    createQuestionView = null;
    createTestPaperView.setOnClickListener(null);
    createTestPaperView = null;
  }
}
