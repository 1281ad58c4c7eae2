/*
 * Bottom-anchored dialog fragment offering start, close and delete actions for one exam whose
 * title arrives in the arguments. onCreate drops the frame, and onCreateDialog pins the window to
 * the bottom and allows cancel on an outside touch. onCreateView sizes the root to the screen and
 * pushes the option panel down by 35% of the screen height, then onActivityCreated fills in the
 * title and starts the panel animation. Each option tap is forwarded to the ExamOptListener set by
 * the caller, and then the dialog is dismissed.
 */
package com.telberel.rhythmschool.wiget;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

public final class ExamListOptDialog extends DialogFragment implements View.OnClickListener {

    private static final String EXTRA_TITLE = "title";
    public static final Companion Companion = new Companion();

    private TextView tvTitle;
    private LinearLayout llSubjectNum;
    private View rootView;

    private ExamOptListener examOptListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the frame and the title area, and theme 0 lets DialogFragment
        // pick its default.
        this.setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        // The dialog already exists here, because DialogFragment creates it before asking for the
        // view. A translucent black background dims the content behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));
        this.rootView = inflater.inflate(R.layout.dialog_exam_list_opt, container, false);

        this.tvTitle = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        this.llSubjectNum = (LinearLayout) rootView.findViewById(R.id.ll_subject_num_content);

        ((LinearLayout) rootView.findViewById(R.id.ll_start_test)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.ll_close_test)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.ll_del_test)).setOnClickListener(this);

        // Each lookup may yield null; unboxing then fails like a non-null assertion would
        FragmentActivity activity = this.getActivity();
        Resources resources;
        DisplayMetrics metrics;
        Integer screenWidth = null;
        if (activity != null && (resources = activity.getResources()) != null
                && (metrics = resources.getDisplayMetrics()) != null) {
            screenWidth = metrics.widthPixels;
        }
        // The root is given at least the full screen width here and the full height below, so its
        // click handler covers the whole window.
        rootView.setMinimumWidth(screenWidth);

        activity = this.getActivity();
        Integer screenHeight = null;
        if (activity != null && (resources = activity.getResources()) != null
                && (metrics = resources.getDisplayMetrics()) != null) {
            screenHeight = metrics.heightPixels;
        }
        rootView.setMinimumHeight(screenHeight);

        ViewGroup.LayoutParams params = llSubjectNum.getLayoutParams();
        activity = this.getActivity();
        Integer contentHeight = null;
        if (activity != null && (resources = activity.getResources()) != null
                && (metrics = resources.getDisplayMetrics()) != null) {
            contentHeight = metrics.heightPixels;
        }
        // The option panel is 35% of the screen height; on a 2000 px tall screen that is 700 px.
        params.height = (int) (contentHeight.intValue() * 0.35D);
        llSubjectNum.setLayoutParams(params);

        activity = this.getActivity();
        Integer translationHeight = null;
        if (activity != null && (resources = activity.getResources()) != null
                && (metrics = resources.getDisplayMetrics()) != null) {
            translationHeight = metrics.heightPixels;
        }
        // The starting offset equals the panel height, so the panel begins shifted below its
        // resting place; the 2000 px case gives translationY 700.
        llSubjectNum.setTranslationY((float) (translationHeight.intValue() * 0.35D));

        ((ImageView) rootView.findViewById(R.id.iv_close_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The close icon dismisses the Dialog object directly, and only while it is
                // showing.
                Dialog dialog = ExamListOptDialog.this.getDialog();
                if (dialog.isShowing()) {
                    ExamListOptDialog.this.getDialog().dismiss();
                }
            }
        });

        // Any tap that reaches the root without being consumed by a clickable child dismisses the
        // dialog through the fragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Dialog dialog = ExamListOptDialog.this.getDialog();
                if (dialog.isShowing()) {
                    ExamListOptDialog.this.dismiss();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Reads the same literal key that newInstance writes. With no arguments, the title
            // stays as laid out.
            String title = arguments.getString("title");
            tvTitle.setText(title);
        }

        // Animates the panel over 500 ms to a translationY equal to its current height and shifts
        // it left by that same height.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.llSubjectNum);
        ViewPropertyAnimatorCompat translated = animator.translationY((float) llSubjectNum.getHeight());
        translated.translationXBy((float) (-llSubjectNum.getHeight())).setDuration(500L).start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(true);
        // getAttributes returns the window's live attributes, so gravity is changed in place and
        // then pushed so the window sits at the bottom.
        dialog.onWindowAttributesChanged(params);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a listener or a view, nothing is forwarded, but the dialog still dismisses
        // below. Ids other than the three options only dismiss.
        if (v != null && examOptListener != null) {
            switch (v.getId()) {
                case R.id.ll_close_test:
                    examOptListener.closeExam();
                    break;
                case R.id.ll_del_test:
                    examOptListener.delExam();
                    break;
                case R.id.ll_start_test:
                    examOptListener.startExam();
                    break;
                default:
                    break;
            }
        }

        this.dismiss();
    }

    /**
     * The listener lives only in this field and not in the arguments, so it must be set on each
     * instance before taps occur.
     */
    public final void setExamOptListener(ExamListOptDialog.ExamOptListener examOptListener) {
        this.examOptListener = examOptListener;
    }

    public interface ExamOptListener {
        void startExam();

        void closeExam();

        void delExam();
    }

    public static final class Companion {
        /**
         * Wraps the title in arguments so the fragment keeps it across recreation.
         */
        public static ExamListOptDialog newInstance(String title) {
            Bundle bundle = new Bundle();
            ExamListOptDialog examListOptDialog = new ExamListOptDialog();
            bundle.putString("title", title);
            examListOptDialog.setArguments(bundle);
            return examListOptDialog;
        }

        private Companion() {

        }
    }
}
