package com.amap.api.core;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Work for an AsyncTaskServer: items put with the cache flag wait for the cache worker, the others
 * for the download worker. take hands out at most mode items (all when mode is 0 or less), or null
 * when none wait.
 */
class TaskQueue<T> {
    private LinkedList<T> cached = new LinkedList<>();
    private LinkedList<T> download = new LinkedList<>();

    synchronized void putAll(ArrayList<T> items, boolean toCache) {
        if (cached == null) {
            return;
        }
        LinkedList<T> queue = toCache ? cached : download;
        for (T item : items) {
            if (!queue.contains(item)) {
                queue.add(item);
            }
        }
    }

    synchronized ArrayList<T> take(int mode, boolean fromCache) {
        LinkedList<T> queue = fromCache ? cached : download;
        if (queue == null || queue.isEmpty()) {
            return null;
        }
        ArrayList<T> batch = new ArrayList<>();
        while (!queue.isEmpty() && (mode <= 0 || batch.size() < mode)) {
            batch.add(queue.removeFirst());
        }
        return batch;
    }

    synchronized void clear() {
        if (cached != null) {
            cached.clear();
            download.clear();
        }
    }

    synchronized void release() {
        cached = null;
        download = null;
    }
}
