/*
 * Keeps a process-wide record of activities through weak references, so the record alone does not
 * keep them in memory. It can finish one given activity, or finish every activity still alive and
 * then empty the record.
 */
package com.telberel.rhythmschool.client.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity管理类
 */

public class ActivityStack {
    /**
     * Entries whose activity has been garbage-collected stay here until finishAll clears the
     * stack, and add does not check for duplicates.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<>();

    public static void add(Activity activity) {
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * The activity is finished only if it is not already finishing, so a repeated entry does not
     * finish it twice. Every matching entry is removed through the iterator, which allows removal
     * during the walk.
     */
    public static void finishActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            Activity item = activityWeakReference.get();
            if (item != null && item.equals(activity)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                iterator.remove();
            }
        }
    }

    public static void finishAll() {
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            Activity item = activityWeakReference.get();
            if (item != null && !item.isFinishing()) {
                item.finish();
            }
        }
        activityStack.clear();
    }
}
