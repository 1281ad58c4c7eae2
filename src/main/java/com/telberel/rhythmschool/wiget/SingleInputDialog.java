package com.telberel.rhythmschool.wiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

/**
 * One-line input dialog (same layout as NotApproveLeaveDialog); the trimmed text goes to
 * OnClickListener on submit and the caller decides when to dismiss.
 */
public class SingleInputDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HIT = "hit";

    public enum InType {
        NUMBER
    }

    private EditText etHit;
    private InType inType;
    private OnClickListener onClickListener;

    public static SingleInputDialog newInstance(String title, String hit) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_HIT, hit);
        SingleInputDialog fragment = new SingleInputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setStyle(STYLE_NO_TITLE, 0);
        View view = inflater.inflate(R.layout.dialog_leave_input, container, false);
        etHit = view.findViewById(R.id.et_hit);
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(getArguments().getString(EXTRA_TITLE));
            etHit.setHint(getArguments().getString(EXTRA_HIT));
        }
        if (inType == InType.NUMBER) {
            etHit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        return view;
    }

    public void setInputType(InType inType) {
        this.inType = inType;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (onClickListener != null) {
                onClickListener.onClick(etHit.getText().toString().trim());
            }
        } else {
            dismiss();
        }
    }

    public interface OnClickListener {
        void onClick(String data);
    }
}
