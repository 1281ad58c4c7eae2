// Stand-in for the JPush Android client (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults;
    public int notificationFlags;
    public BasicPushNotificationBuilder(Context context) {
    }
}
