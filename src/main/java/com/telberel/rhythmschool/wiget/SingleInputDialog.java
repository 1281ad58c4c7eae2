package com.telberel.rhythmschool.wiget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telberel.rhythmschool.R;

/**
 * One-line input dialog: NotApproveLeaveDialog with an input type. The trimmed text goes to
 * OnClickListener on submit and the caller decides when to dismiss.
 */
public class SingleInputDialog extends NotApproveLeaveDialog {

    public enum InType {
        NUMBER
    }

    private InType inType;

    public static SingleInputDialog newInstance(String title, String hit) {
        SingleInputDialog fragment = new SingleInputDialog();
        // the same arguments NotApproveLeaveDialog reads back
        fragment.setArguments(NotApproveLeaveDialog.newInstance(title, hit).getArguments());
        return fragment;
    }

    public void setInputType(InType inType) {
        this.inType = inType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (inType == InType.NUMBER) {
            ((EditText) view.findViewById(R.id.et_hit)).setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return view;
    }
}
