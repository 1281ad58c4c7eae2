// Stand-in for JSMS (not served by any registry): only the members this app calls.
package cn.jpush.sms;

import android.content.Context;

/** The app only initialises this SDK. */
public class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
        // The app sends no SMS through this SDK, so there is nothing to set up.
    }

    public void setDebugMode(boolean debugMode) {
    }
}
