// Stand-in for the JPush Android client (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

public class JPushMessage {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
