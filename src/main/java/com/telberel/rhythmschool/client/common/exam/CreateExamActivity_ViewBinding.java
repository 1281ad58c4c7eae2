/*
 * Connects CreateExamActivity to its layout through ButterKnife. The constructor looks up four
 * required views by id and casts them into the activity's fields. It then attaches debouncing
 * click listeners that forward both the type row and the next button to onViewClicked. unbind
 * reverses all of this, clearing the fields and listeners so the activity's views can be released.
 */
package com.telberel.rhythmschool.client.common.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class CreateExamActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private CreateExamActivity target;

  private View selectLibTypeView;

  private View nextView;

  @UiThread
  public CreateExamActivity_ViewBinding(final CreateExamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch fails here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etExamLibName = Utils.findRequiredViewAsType(source, R.id.et_exam_lib_name, "field 'etExamLibName'", EditText.class);
    target.tvSelectLibType = Utils.findRequiredViewAsType(source, R.id.tv_select_lib_type, "field 'tvSelectLibType'", TextView.class);
    target.etTestPaperName = Utils.findRequiredViewAsType(source, R.id.et_test_paper_name, "field 'etTestPaperName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_select_lib_type, "method 'onViewClicked'");
    selectLibTypeView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    nextView = view;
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
    CreateExamActivity target = this.target;
    // A repeated unbind throws instead of running against fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etExamLibName = null;
    target.tvSelectLibType = null;
    target.etTestPaperName = null;

    // The anonymous listeners hold the target, so they are detached before the view references are
    // dropped.
    selectLibTypeView.setOnClickListener(null);
    selectLibTypeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
