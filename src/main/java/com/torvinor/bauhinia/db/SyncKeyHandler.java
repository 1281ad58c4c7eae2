/*
 * Reads every stored key into memory on load, after which the getters answer from memory. Until
 * load runs, they give 0 and an empty map.
 */
package com.torvinor.bauhinia.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the inbox sync key and the per-group sync keys in the preferences file named fileName.
 */
public class SyncKeyHandler {
    private static final String SYNC_KEY = "sync_key";
    /**
     * A group key is stored as group_ followed by the group id, so an entry named group_42 loads
     * as group 42.
     */
    private static final String GROUP_PREFIX = "group_";
    private final SharedPreferences prefs;
    private long syncKey;
    private final HashMap<Long, Long> superGroupSyncKeys = new HashMap<>();

    public SyncKeyHandler(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void load() {
        syncKey = prefs.getLong(SYNC_KEY, 0);
        superGroupSyncKeys.clear();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith(GROUP_PREFIX)) {
                // Expects each group_ entry to hold a long, as putLong stores it, and a numeric
                // suffix after the prefix.
                superGroupSyncKeys.put(Long.parseLong(e.getKey().substring(GROUP_PREFIX.length())), (Long) e.getValue());
            }
        }
    }

    public long getSyncKey() {
        return syncKey;
    }

    public HashMap<Long, Long> getSuperGroupSyncKeys() {
        return superGroupSyncKeys;
    }

    public void saveSyncKey(long key) {
        syncKey = key;
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        prefs.edit().putLong(SYNC_KEY, key).apply();
    }
}
