/*
 * Static entry points that set up and run an IM client. init points the file cache and the peer,
 * group and customer-service message stores at private directories named per user. login
 * configures the shared IMService, restores the saved sync keys and starts the service, and
 * stopImService clears the token and stops it. The static mIMService is created only inside login,
 * so calling stopImService before any login does nothing. Receivers for the vie-answer local
 * broadcast are added and removed through LocalBroadcastManager.
 */
package com.telberel.imkitwrapper.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torvinor.bauhinia.api.IMHttpAPI;
import com.torvinor.bauhinia.db.CustomerMessageDB;
import com.torvinor.bauhinia.db.CustomerMessageHandler;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.GroupMessageHandler;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.PeerMessageHandler;
import com.torvinor.bauhinia.db.SyncKeyHandler;
import com.torvinor.bauhinia.tools.FileCache;
import com.torvinor.im.IMService;

import java.util.HashMap;
import java.util.Map;

//@Description Im 初始化和加载
public class ImKitWrapper {
    private static final String TAG = ImKitWrapper.class.getSimpleName();
    private static ImKitWrapper instance;

    /**
     * Static and created lazily by connectionIm, so it stays null until the first login.
     */
    private static IMService mIMService;

    private ImKitWrapper() {

    }

    //单例
    public static ImKitWrapper getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // lets only one of two racing threads build it.
        if (instance == null) {
            synchronized (ImKitWrapper.class) {
                if (instance == null) {
                    instance = new ImKitWrapper();
                }
            }
        }
        return instance;
    }

    //Token设置
    public static void setHeaderToken(String token) {
        IMHttpAPI.setHeaderToken(token);
    }

    //初始化
    public static void init(Context context, String uid) {
        // Each store gets its own prefix plus the uid, so uid "42" gives "cache_42", "peer_42",
        // "group_42" and "customer_service_42", which keeps each user's data apart.
        FileCache.getInstance().setDir(context.getDir("cache_" + uid, Context.MODE_PRIVATE));
        PeerMessageDB.getInstance().setDir(context.getDir("peer_" + uid, Context.MODE_PRIVATE));
        GroupMessageDB.getInstance().setDir(context.getDir("group_" + uid, Context.MODE_PRIVATE));
        CustomerMessageDB.getInstance().setDir(context.getDir("customer_service_" + uid, Context.MODE_PRIVATE));
    }

    //抢答消息监听注册
    public static void registerVieAnswerBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_VIE_ANSWER);
        // An intent matches when all of its own categories are in the filter, so this extra
        // category does not reject intents that carry no category.
        intentFilter.addCategory("android.intent.category.DEFAULT");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    //抢答消息监听注销
    public static void unRegisterVieAnswerBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        // The same receiver object passed to registerVieAnswerBroadcastReceiver must be given here
        // to remove it.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    //im 连接配置
    private static void connectionIm(Context context, String host, String apiURL) {
        // The IMService singleton is reused across logins, but the host, API URL, device ID,
        // connectivity receiver and handlers are applied again on every call.
        if (mIMService == null) {
            mIMService = IMService.getInstance();
        }
        mIMService.setHost(host);
        IMHttpAPI.setAPIURL(apiURL);
        String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mIMService.setDeviceID(deviceID);
        mIMService.registerConnectivityChangeReceiver(context);
        mIMService.setPeerMessageHandler(PeerMessageHandler.getInstance());
        mIMService.setGroupMessageHandler(GroupMessageHandler.getInstance());
        mIMService.setCustomerMessageHandler(CustomerMessageHandler.getInstance());
    }

    //im 登录
    public static void login(Context context, long senderId, String token, String host, String apiURL) {
        // Connection settings come first so the service is configured before the token and sync
        // keys are set and start is called at the end.
        connectionIm(context, host, apiURL);
        Log.d(TAG, "sender == " + senderId);
        PeerMessageHandler.getInstance().setUID(senderId);
        GroupMessageHandler.getInstance().setUID(senderId);
        IMHttpAPI.setToken(token);
        mIMService.setToken(token);
        // Sync keys are stored per sender, so senderId 7 reads "sync_key_7"; load runs before any
        // getter reads them.
        SyncKeyHandler syncKeyHandler = new SyncKeyHandler(context, "sync_key_" + senderId);
        syncKeyHandler.load();
        HashMap<Long, Long> groupSyncKeys = syncKeyHandler.getSuperGroupSyncKeys();

        // Clearing first stops super-group keys from an earlier login from leaking into this
        // session.
        mIMService.clearSuperGroupSyncKeys();
        for (Map.Entry<Long, Long> e : groupSyncKeys.entrySet()) {
            mIMService.addSuperGroupSyncKey(e.getKey(), e.getValue());
            Log.i(TAG, "group id:" + e.getKey() + "sync key:" + e.getValue());
        }
        mIMService.setSyncKey(syncKeyHandler.getSyncKey());
        Log.i(TAG, "sync key:" + syncKeyHandler.getSyncKey());
        mIMService.setSyncKeyHandler(syncKeyHandler);
        mIMService.start();
    }

    public static void stopImService() {
        if (mIMService != null) {
            // The token is emptied before stopping, so it does not linger in the service.
            mIMService.setToken("");
            mIMService.stop();
        }
    }

}
