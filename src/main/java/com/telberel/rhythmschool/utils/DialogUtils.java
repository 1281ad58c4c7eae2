/*
 * Shows the app's dialogs: a dialog with a given layout at 80% of screen width, and a
 * cancel/confirm dialog that forwards the confirm click. It also shows a permission prompt whose
 * two buttons call request.cancel or request.execute. Each checks that the activity is not
 * finishing before showing, and the confirm dialog colors its buttons only after show().
 */
package com.telberel.rhythmschool.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.telberel.rhythmschool.R;

import java.lang.ref.SoftReference;

public class DialogUtils {

    @Nullable
    public static AppCompatDialog showLayoutDialog(Activity activity, @LayoutRes int layoutId) {
        final SoftReference<Activity> activityRef = new SoftReference<>(activity);
        activity = activityRef.get();
        if (activity != null) {
            final AppCompatDialog dialog = new AppCompatDialog(activity);
            // The dialog is built and returned even when the activity is finishing; it is just not
            // shown then, and null comes back only when activity is null.
            dialog.setContentView(layoutId);
            if (!activity.isFinishing()) {
                dialog.show();
                final Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                d.getMetrics(dm);
                //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // The width is set after show(), from the display's pixel width: 1080 px gives
                // 864.
                p.width = (int) (dm.widthPixels * 0.8);    //宽度设置为屏幕的0.8
                dialog.getWindow().setAttributes(p);     //设置生效
            }
            return dialog;
        }
        return null;
    }

    @Nullable
    public static AlertDialog showConfirmDialog(Activity activity, String title, String msg, final DialogInterface.OnClickListener listener) {
        final SoftReference<Activity> activityRef = new SoftReference<>(activity);
        activity = activityRef.get();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses first, then passes the same dialog and which to the listener; a
                    // null listener only closes the dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // Returns null when the activity is finishing, so callers must check the result before
            // using it.
            if (!activity.isFinishing()) {
                final AlertDialog dialog = builder.show();
                // getButton returns the buttons only once the dialog has been shown, so the colors
                // are applied after builder.show().
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.warring_red));
                return dialog;
            }
        }
        return null;
    }

    public static void showPermissionRationale(final Activity activity, String msg, final com.yanzhenjie.permission.RequestExecutor request) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("申请权限失败");
            builder.setMessage(msg);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel calls request.cancel() before dismissing, the continue button calls
                    // request.execute(), and each click calls exactly one of the two.
                    request.cancel();
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    request.execute();
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.warring_red));
        }
    }
}
