// Stand-in for the JPush Android client (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

/** No push server exists here: nothing is ever pushed, so the calls only take effect locally. */
public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // There is no push connection to open.
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        // Nothing is pushed, so no notification is ever built.
    }

    /** Sets (or, with "", clears) the alias and answers through the callback with code 0. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (debugMode) {
            Log.d("JPush", "alias = " + alias);
        }
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }
}
