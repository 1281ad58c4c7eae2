/*
 * One process-wide client for the IM server. Callers set the host, token, device id and the three
 * message handlers, then call start; the worker thread reads those settings on every poll.
 * Arriving messages and send outcomes reach observers on the main thread through mainHandler,
 * which start or the first send creates. Notification messages need appContext, which only
 * registerConnectivityChangeReceiver sets. Sends run on their own single thread, independent of
 * the polling worker.
 */
package com.torvinor.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telberel.imkitwrapper.init.Constant;
import com.torvinor.bauhinia.api.IMHttpAPI;
import com.torvinor.bauhinia.db.CustomerMessageHandler;
import com.torvinor.bauhinia.db.GroupMessageHandler;
import com.torvinor.bauhinia.db.ICustomerMessage;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageHandler;
import com.torvinor.bauhinia.db.PeerMessageHandler;
import com.torvinor.bauhinia.db.SyncKeyHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the IM server: a worker long-polls the user's inbox from the sync key on,
 * files what arrives through the handlers and tells the observers; it retries with a growing pause
 * while the server can't be reached. Sends go out one by one and end in an ACK or a failure.
 */
public class IMService {
    /**
     * Kind codes handed to observers, so they can tell which handler filed a message.
     */
    public static final int KIND_PEER = 1;
    public static final int KIND_GROUP = 2;
    public static final int KIND_CUSTOMER = 3;
    private static final int PORT = 23000;

    /**
     * STATE_UNAUTHORIZED marks a 401 from the sync call. The worker keeps retrying with backoff
     * even then.
     */
    public enum ConnectState { STATE_UNCONNECTED, STATE_CONNECTING, STATE_CONNECTED, STATE_UNAUTHORIZED }

    public interface MessageObserver {
        /** A message that arrived. */
        void onMessage(int kind, IMessage msg);

        /** A sent message was acknowledged or failed (see its flags). */
        void onMessageState(int kind, IMessage msg);
    }

    private static final IMService instance = new IMService();
    private final Gson gson = new Gson();
    /**
     * One daemon thread runs sends one at a time, in the order they were queued, and does not keep
     * the process alive.
     */
    private final ExecutorService sendQueue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-send");
        t.setDaemon(true);
        return t;
    });
    /**
     * The copy-on-write list lets observers be added or removed while notify iterates over it on
     * the main thread.
     */
    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();
    private final HashMap<Long, Long> superGroupSyncKeys = new HashMap<>();
    private Handler mainHandler;
    private volatile ConnectState connectState = ConnectState.STATE_UNCONNECTED;
    private volatile String host;
    private volatile String token = "";
    private volatile long syncKey;
    private String deviceID;
    private PeerMessageHandler peerMessageHandler;
    private GroupMessageHandler groupMessageHandler;
    private CustomerMessageHandler customerMessageHandler;
    private SyncKeyHandler syncKeyHandler;
    private BroadcastReceiver connectivityReceiver;
    private Context appContext;
    /**
     * The loop in run keeps going only while this field points at its own thread, so clearing or
     * replacing it ends that worker.
     */
    private volatile Thread worker;

    public static IMService getInstance() {
        return instance;
    }

    public void setHost(String host) {
        this.host = IMHttpAPI.imServerURL("http://" + host + ":" + PORT);
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The starting point of the next poll; run overwrites it after each successful batch.
     */
    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public void setSyncKeyHandler(SyncKeyHandler syncKeyHandler) {
        this.syncKeyHandler = syncKeyHandler;
    }

    public void clearSuperGroupSyncKeys() {
        superGroupSyncKeys.clear();
    }

    public void addSuperGroupSyncKey(long groupID, long syncKey) {
        superGroupSyncKeys.put(groupID, syncKey);
    }

    public void setPeerMessageHandler(PeerMessageHandler handler) {
        peerMessageHandler = handler;
    }

    public void setGroupMessageHandler(GroupMessageHandler handler) {
        groupMessageHandler = handler;
    }

    public void setCustomerMessageHandler(CustomerMessageHandler handler) {
        customerMessageHandler = handler;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    public void addObserver(MessageObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    /** Retries at once when the network comes back; registering again does nothing. */
    public synchronized void registerConnectivityChangeReceiver(Context context) {
        // The context is stored even when the receiver already exists, so a later call still
        // refreshes appContext.
        appContext = context.getApplicationContext();
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Thread t = worker;
                if (t != null) {
                    // Interrupting cuts a backoff sleep short. If the interrupt lands outside the
                    // sleep, the interrupt status stays set and the next sleep returns at once.
                    t.interrupt();
                }
            }
        };
        context.getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void start() {
        // A running worker makes start a no-op, so only one worker polls at a time.
        if (worker != null) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        worker = new Thread(this::run, "im-service");
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops receiving; a poll still under way is dropped when it returns. */
    public synchronized void stop() {
        Thread t = worker;
        // worker is cleared before the interrupt, so the loop sees it is no longer current and
        // exits.
        worker = null;
        if (t != null) {
            t.interrupt();
        }
        connectState = ConnectState.STATE_UNCONNECTED;
    }

    private void run() {
        // The backoff doubles after each failure, up to 30 s. The sleeps go 1, 2, 4, 8, 16 and
        // then 30 s, and a success resets the pause to 1 s.
        long pause = 1000;
        // The first poll after start or after a failure sends wait=0 and gets an immediate answer.
        // Later polls send wait=1 and long-poll under a 60 s read timeout.
        boolean wait = false;
        while (worker == Thread.currentThread()) {
            try {
                // CONNECTED is left as it is, which keeps the state steady across back-to-back
                // polls.
                if (connectState != ConnectState.STATE_CONNECTED) {
                    connectState = ConnectState.STATE_CONNECTING;
                }
                String r = IMHttpAPI.request(host + "/im/sync?sync_key=" + syncKey + "&wait=" + (wait ? 1 : 0)
                        + "&device_id=" + deviceID, "GET", token, null, null, 60000);
                // A stop during the request drops its reply, so the sync key is neither advanced
                // nor saved.
                if (worker != Thread.currentThread()) {
                    break;
                }
                connectState = ConnectState.STATE_CONNECTED;
                pause = 1000;
                wait = true;
                JsonObject o = new JsonParser().parse(r).getAsJsonObject();
                // A reply without a messages array or a sync_key fails into the outer catch.
                // syncKey stays unchanged, so the same range is asked for again.
                for (JsonElement e : o.getAsJsonArray("messages")) {
                    try {
                        receive(e.getAsJsonObject());
                    } catch (RuntimeException ex) {
                        // a message that can't be handled is skipped; the rest of the batch still counts
                    }
                }
                // The key moves on only after the whole batch is filed. If the process dies
                // mid-batch, the next poll asks from the old key again.
                syncKey = o.get("sync_key").getAsLong();
                if (syncKeyHandler != null) {
                    syncKeyHandler.saveSyncKey(syncKey);
                }
            } catch (IOException | RuntimeException e) {
                if (worker != Thread.currentThread()) {
                    break;
                }
                connectState = e instanceof IMHttpAPI.HttpError && ((IMHttpAPI.HttpError) e).code == 401
                        ? ConnectState.STATE_UNAUTHORIZED : ConnectState.STATE_UNCONNECTED;
                wait = false;
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException ignored) {
                    // a network change or stop(): try again at once or leave
                }
                pause = Math.min(pause * 2, 30000);
            }
        }
    }

    /**
     * Kind notification is broadcast, customer goes to the customer handler and peer to the peer
     * handler. Any other kind is treated as a group message.
     */
    private void receive(JsonObject m) {
        String kind = m.get("kind").getAsString();
        if (kind.equals("notification")) {
            // The content string is passed untouched as the data extra of a local broadcast.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(Constant.ACTION_VIE_ANSWER)
                    .addCategory(Intent.CATEGORY_DEFAULT).putExtra("data", m.get("content").getAsString()));
            return;
        }
        if (kind.equals("customer")) {
            // Gson fills the fields whose names match JSON keys; fields without a matching key
            // keep their defaults.
            ICustomerMessage msg = gson.fromJson(m, ICustomerMessage.class);
            customerMessageHandler.handleMessage(msg);
            notify(KIND_CUSTOMER, msg, false);
        } else {
            IMessage msg = gson.fromJson(m, IMessage.class);
            boolean peer = kind.equals("peer");
            (peer ? peerMessageHandler : groupMessageHandler).handleMessage(msg);
            notify(peer ? KIND_PEER : KIND_GROUP, msg, false);
        }
    }

    /**
     * Posts to the main thread. With state true every observer present when the post runs gets
     * onMessageState, otherwise onMessage.
     */
    private void notify(final int kind, final IMessage msg, final boolean state) {
        mainHandler.post(() -> {
            for (MessageObserver o : observers) {
                if (state) {
                    o.onMessageState(kind, msg);
                } else {
                    o.onMessage(kind, msg);
                }
            }
        });
    }

    /**
     * True means only that the message was queued; the outcome arrives later through
     * onMessageState.
     */
    public boolean sendPeerMessage(IMessage msg) {
        return send("peer", KIND_PEER, msg, peerMessageHandler);
    }

    public boolean sendGroupMessage(IMessage msg) {
        return send("group", KIND_GROUP, msg, groupMessageHandler);
    }

    public boolean sendCustomerMessage(ICustomerMessage msg) {
        return send("customer", KIND_CUSTOMER, msg, customerMessageHandler);
    }

    private <T extends IMessage> boolean send(final String path, final int kind, final T msg, final MessageHandler<T> handler) {
        if (handler == null || host == null) {
            return false;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        sendQueue.execute(() -> {
            // msg is serialized when its turn in the queue comes, not when send is called, so
            // changes made in between go out.
            JsonObject o = gson.toJsonTree(msg).getAsJsonObject();
            o.remove("flags");
            o.remove("isOutgoing");
            try {
                // Any 2xx reply counts as an acknowledgement, and the reply body is not looked at.
                IMHttpAPI.request(host + "/im/" + path, "POST", token, IMHttpAPI.json(o), "application/json", 30000);
                handler.handleMessageACK(msg);
            } catch (IOException | RuntimeException e) {
                // Exceptions thrown by the request or by the ACK handling both end here and mark
                // the message failed.
                handler.handleMessageFailure(msg);
            }
            // Runs after either outcome, so observers hear once per send, with the flags already
            // updated.
            notify(kind, msg, true);
        });
        return true;
    }
}
