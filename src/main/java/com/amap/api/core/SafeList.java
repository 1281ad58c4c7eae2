/*
 * Wraps an ArrayList so that every call locks on the SafeList itself. remove drops only the first
 * equal item and reports whether one was found.
 */
package com.amap.api.core;

import java.util.ArrayList;

/** A list whose every operation holds the list's lock. */
class SafeList<T> {
    private final ArrayList<T> items = new ArrayList<>();

    synchronized void append(T item) {
        items.add(item);
    }

    synchronized boolean remove(T item) {
        return items.remove(item);
    }

    synchronized boolean contains(T item) {
        return items.contains(item);
    }

    synchronized int size() {
        return items.size();
    }
}
