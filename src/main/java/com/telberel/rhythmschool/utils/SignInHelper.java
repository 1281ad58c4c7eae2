/*
 * Helpers for the sign-in screens: status codes to display text, a QR-code freshness check against
 * a server-corrected clock, the sync that stores that clock offset, a styled WiFi and location
 * hint, and the take-photo dialog. syncServerTime writes the offset to AppPreferences2 and
 * isQrCodeValid reads it, so the check is only server-aligned after a sync has completed.
 */
package com.telberel.rhythmschool.utils;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.App;

/**
 * description ：签到工具类
 */

public class SignInHelper {

    public static String getSignStatusText(int status) {
        String result;
        switch (status) {
            // Codes 1 to 5 each map to one string resource; any other value shows the unknown
            // text.
            case 1:
                result = getAppString(R.string.no_sign);
                break;
            case 2:
                result = getAppString(R.string.already_sign);
                break;
            case 3:
                result = getAppString(R.string.already_leave);
                break;
            case 4:
                result = getAppString(R.string.already_late);
                break;
            case 5:
                result = getAppString(R.string.already_early);
                break;
            default:
                result = getAppString(R.string.unknown);
                break;
        }
        return result;
    }

    private static String getAppString(int resId) {
        return App.getInstance().getString(resId);
    }

    public static boolean isQrCodeValid(long stamp) {
        long currentTime = System.currentTimeMillis();
        Long timeDifference = AppPreferences2.getTimeDifference();
        // The offset is added in milliseconds, then the sum is converted to whole seconds to match
        // stamp. Example: local 1,000,000 ms with an offset of 2,000 gives 1002; a stamp of 990 is
        // then 12 seconds old, over 10, so it is rejected with a toast.
        long time2 = (currentTime + timeDifference) / 1000;
        if (time2 - stamp > 10) {
            ToastUtils.warning("二维码已经失效");
            return false;
        } else {
            return true;
        }
    }


    public static void syncServerTime() {
        TimeUtils.webDateTimeForTimestamp(new TimeUtils.TimestampCallback() {
            @Override
            public void onTimestamp(Long timeStamp) {
                // Stored as server time minus local time in milliseconds, positive when the server
                // is ahead.
                AppPreferences2.setTimeDifference(timeStamp - System.currentTimeMillis());
            }
        });
    }

    public static SpannableStringBuilder buildWifiTipText(final Activity activity, final View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("未获取到wifi信息，可能是因为没有wifi权限或是你当前不在签到范围内");
        sb.append("\r\n\r\n");
        sb.append("请在状态栏中或应用管理中检查权限WIFI< ");
        // The appended text ends in WIFI, '<' and a space, so length-6 to length-2 covers WIFI in
        // red, and the final space is drawn as the WiFi icon.
        sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.warring_red)), sb.length() - 6, sb.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ImageSpan(activity, R.mipmap.ic_wifi, DynamicDrawableSpan.ALIGN_BASELINE), sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(">");
        sb.append("和位置信息< ");
        // Same layout as above: 位置信息 turns red and the trailing space shows the location icon.
        sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.warring_red)), sb.length() - 6, sb.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ImageSpan(activity, R.mipmap.ic_location, DynamicDrawableSpan.ALIGN_BASELINE), sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(">是否开启");
        sb.append("\r\n\r\n");
        sb.append("点我，了解如何开启");
        // The phrase 点我，了解如何开启 is nine characters, so length-9 makes all of it clickable. The
        // TextView showing it needs a movement method such as LinkMovementMethod for the click to
        // fire.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        }, sb.length() - 9, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static void showTakePhotoDialog(Activity activity, final View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AppCompatDialog dialog = DialogUtils.showLayoutDialog(activity, R.layout.dialog_sign_take_photo);
        // Nothing is shown if the layout dialog could not be created.
        if (dialog != null) {
            dialog.findViewById(R.id.btn_take_self_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before the dialog closes.
                    listener.onClick(v);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

}
