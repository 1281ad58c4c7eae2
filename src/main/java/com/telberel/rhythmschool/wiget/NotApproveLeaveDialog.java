/*
 * Text-input dialog fragment whose title, input hint and submit label are supplied as arguments.
 * onCreateView inflates the layout and wires the submit button and close icon to this class.
 * onActivityCreated then reads the arguments and overrides only the texts that are non-empty,
 * leaving the layout defaults otherwise. Submitting hands the trimmed input to the caller's
 * OnClickListener without dismissing, so the caller decides when to close; the close icon only
 * dismisses.
 */
package com.telberel.rhythmschool.wiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

public class NotApproveLeaveDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HIT = "hit";
    private static final String EXTRA_BTN_NAME = "btn_name";

    private String title;
    private String hit;
    private String btnName;
    private TextView tvDialogTitle;
    private EditText etHit;
    private Button btnSubmit;
    private ImageView ivCloseDialog;

    private OnClickListener onClickListener;

    public NotApproveLeaveDialog() {
        // Required empty public constructor
    }

    /**
     * Leaves the button name out, so the submit button keeps its layout text.
     */
    public static NotApproveLeaveDialog newInstance(String title, String hit) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_HIT, hit);
        NotApproveLeaveDialog fragment = new NotApproveLeaveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static NotApproveLeaveDialog newInstance(String title, String hit, String btnName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_HIT, hit);
        args.putString(EXTRA_BTN_NAME, btnName);
        NotApproveLeaveDialog fragment = new NotApproveLeaveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE hides the dialog's title bar, and theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own drawing shows.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_leave_input, container, false);
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        etHit = view.findViewById(R.id.et_hit);
        btnSubmit = view.findViewById(R.id.btn_submit);
        ivCloseDialog = view.findViewById(R.id.iv_close_dialog);

        btnSubmit.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields stay null without arguments. TextUtils.isEmpty treats null and "" alike, so
        // either one keeps the layout's text.
        if (getArguments() != null) {
            title = getArguments().getString(EXTRA_TITLE);
            hit = getArguments().getString(EXTRA_HIT);
            btnName = getArguments().getString(EXTRA_BTN_NAME);
        }
        if (!TextUtils.isEmpty(btnName)) {
            btnSubmit.setText(btnName);
        }
        if (!TextUtils.isEmpty(title)) {
            tvDialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(hit)) {
            etHit.setHint(hit);
        }
    }

    /**
     * Only this field holds the callback, so it must be set again on any new instance.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (onClickListener != null) {
                    // The input is trimmed before delivery: "  late bus " arrives as "late bus",
                    // and blank input arrives as an empty string. With no listener set, the tap
                    // does nothing.
                    String content = etHit.getText().toString().trim();
                    onClickListener.onClick(content);
                }
                break;
            case R.id.iv_close_dialog:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickListener {
        /**
         * Receives the trimmed input text each time submit is tapped.
         */
        void onClick(String content);
    }

}
