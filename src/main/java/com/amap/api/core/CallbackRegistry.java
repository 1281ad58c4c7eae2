package com.amap.api.core;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide listener list. It is not synchronized, so callers must stay on one thread. A
 * listener may add or remove listeners from inside onNotify: the running iteration works on a copy.
 */
class CallbackRegistry {
    private static CallbackRegistry INSTANCE = new CallbackRegistry();

    private ArrayList<CallbackRegistry.Callback> mListeners = new ArrayList();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void notifyListeners() {
        Iterator<CallbackRegistry.Callback> iterator = new ArrayList<CallbackRegistry.Callback>(mListeners).iterator();
        while (iterator.hasNext()) {
            CallbackRegistry.Callback callback = iterator.next();
            if (callback != null) {
                callback.onNotify();
            }
        }
    }

    public void addListener(CallbackRegistry.Callback callback) {
        // Nulls are ignored. Duplicates are kept, so a listener added twice is notified twice.
        if (callback != null) {
            mListeners.add(callback);
        }
    }

    public void removeListener(CallbackRegistry.Callback callback) {
        if (callback != null) {
            mListeners.remove(callback);
        }
    }

    public static abstract interface Callback {
        public abstract void onNotify();
    }
}
