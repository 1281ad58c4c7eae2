/*
 * Dialog fragment telling the user that permissions are missing, with cancel and go-to-settings
 * buttons. The Companion factory stores the permission array in the arguments. onActivityCreated
 * reads it back and, only when an array is present, replaces the tips text with a fixed message.
 * The settings button notifies the SettingClickListener, if one is set, before dismissing; cancel
 * only dismisses.
 */
package com.telberel.rhythmschool.wiget;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

public final class PermissionTipsDialog extends AppCompatDialogFragment implements View.OnClickListener {
    private static final String EXTRA_PERMISSIONS = "permission";
    public static final Companion Companion = new Companion();
    private TextView tvPermissionTips;
    private SettingClickListener settingClickListener;
    private String[] permissions;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_tips, container, false);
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
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // newInstance writes with the same EXTRA_PERMISSIONS key, so the two must stay in
            // step.
            permissions = arguments.getStringArray(EXTRA_PERMISSIONS);
        }

        if (permissions != null) {
            TextView tipsView = tvPermissionTips;
            if (tipsView != null) {
                // The text is set only when an array exists; otherwise the layout's own text
                // stays.
                tipsView.setText("当前没有获取到\n111\n等权限请到设置中设置，以便后续操作。");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons match no case, so the dialog stays open.
        if (view != null)
            switch (view.getId()) {
                case R.id.tv_cancel_dialog:
                    dismiss();
                    break;
                case R.id.tv_to_setting:
                    // The callback runs before dismiss, while the fragment is still attached.
                    if (settingClickListener != null)
                        settingClickListener.setting();
                    dismiss();
                    break;
            }
    }

    public final void setSettingClickListener(SettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    public final static class Companion {
        /**
         * A null array is stored as is, and onActivityCreated then leaves the tips text unchanged.
         */
        public final PermissionTipsDialog newInstance(String[] permissions) {
            Bundle bundle = new Bundle();
            PermissionTipsDialog dialog = new PermissionTipsDialog();
            bundle.putStringArray(PermissionTipsDialog.EXTRA_PERMISSIONS, permissions);
            dialog.setArguments(bundle);
            return dialog;
        }

        private Companion() {
        }

    }


    public interface SettingClickListener {
        void setting();
    }
}
