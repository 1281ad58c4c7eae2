/*
 * Dialog fragment that shows a permission tips layout with a cancel button and a go-to-settings
 * button, both of which only dismiss it. The Companion factory creates it with no arguments, and
 * onActivityCreated adds nothing beyond the superclass call.
 */
package com.telberel.rhythmschool.wiget;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

public final class NotPermissionTipsDialog extends AppCompatDialogFragment implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    private TextView tvPermissionTips;
    private String[] permissions;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_not_permission_tips, container, false);
        tvPermissionTips = view.findViewById(R.id.tv_permission_tips);
        ((TextView) view.findViewById(R.id.tv_cancel_dialog))
                .setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_to_setting))
                .setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored. Both known ids dismiss, and the settings button reports no
        // action to any caller.
        if (view != null)
            switch (view.getId()) {
                case R.id.tv_cancel_dialog:
                    dismiss();
                    break;
                case R.id.tv_to_setting:
                    dismiss();
                    break;
                default:
                    break;
            }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * No arguments are attached, and the dialog reads none.
         */
        public final NotPermissionTipsDialog newInstance() {
            return new NotPermissionTipsDialog();
        }
    }


}
