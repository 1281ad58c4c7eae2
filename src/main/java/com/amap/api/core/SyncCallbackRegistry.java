/*
 * Process-wide singleton list of SyncCallback listeners. Add, remove and notify all synchronize on
 * the one instance, so concurrent calls from several threads are serialized. notifyListeners calls
 * each registered callback in registration order while it holds the lock, so another thread's add
 * or remove waits until notification ends.
 */
package com.amap.api.core;

import java.util.ArrayList;
import java.util.Iterator;

class SyncCallbackRegistry {
    private static SyncCallbackRegistry INSTANCE = new SyncCallbackRegistry();

    private ArrayList<SyncCallbackRegistry.SyncCallback> mListeners = new ArrayList();

    public static SyncCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A callback may add or remove listeners (the lock is reentrant); the running iteration works
     * on a copy and is not affected.
     */
    public synchronized void notifyListeners() {
        Iterator<SyncCallbackRegistry.SyncCallback> iterator = new ArrayList<SyncCallbackRegistry.SyncCallback>(mListeners).iterator();
        while (iterator.hasNext()) {
            SyncCallbackRegistry.SyncCallback callback = iterator.next();
            if (callback != null) {
                callback.onSyncNotify();
            }
        }
    }

    /**
     * Null is ignored and duplicates are kept, so a callback added twice runs twice per
     * notification.
     */
    public synchronized void addListener(SyncCallbackRegistry.SyncCallback callback) {
        if (callback != null) {
            mListeners.add(callback);
        }
    }

    /**
     * ArrayList.remove(Object) removes only the first equal entry, so one call undoes one
     * addListener.
     */
    public synchronized void removeListener(SyncCallbackRegistry.SyncCallback callback) {
        if (callback != null) {
            mListeners.remove(callback);
        }
    }

    public static abstract interface SyncCallback {
        public abstract void onSyncNotify();
    }
}
