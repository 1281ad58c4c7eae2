// Stand-in for LiteCommon (not served by any registry): only the members this app calls.
package com.litesuits.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {
    /** The device id, or null when the device has none or the app may not read it. */
    public static String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
