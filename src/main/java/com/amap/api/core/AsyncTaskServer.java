/*
 * Runs two background loops for a map component, both handed to one TaskRunner at the priority the
 * subclass reports. The cache loop takes entries from the shared TaskQueue with its flag true and
 * passes them through processCached. While network access is enabled, the download loop takes
 * entries with the flag false and passes them through downloadItems. Both loops put their results
 * back with putAll(..., false), sleep 50 ms between rounds, and run until running clears, the
 * owner becomes null or the thread is interrupted. stopThreads and onPause end them, and onResume
 * starts a new runner.
 */
package com.amap.api.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Vector;

abstract class AsyncTaskServer<T, V> extends MapComponent {
    /**
     * Volatile so that a change made by stopThreads or onResume on another thread is seen by both
     * loops at their next check.
     */
    private volatile boolean running = true;
    /**
     * Each loop thread adds itself here when it starts, so stopThreads can interrupt it. This is
     * null after stopThreads until onResume builds a new vector.
     */
    private Vector<Thread> threads = null;
    /**
     * Shared by both loops and by subclasses; the loops check it for null on each use because
     * onInit drops it.
     */
    protected TaskQueue<T> store;
    private TaskRunner worker;

    /**
     * Called by the download loop with the entries just taken. A returned list goes back into the
     * store; an AMapException is logged and that batch is dropped.
     */
    protected abstract ArrayList<T> downloadItems(ArrayList<T> arrayList) throws com.amap.api.maps2d.AMapException;

    /**
     * Passed to store.take by both loops on every round.
     */
    protected abstract int getMode();

    protected abstract int getPriority();

    /**
     * Called by the cache loop, where tasks can be null once the store is gone. Results are stored
     * only while LogUtil reports the network as available.
     */
    protected abstract ArrayList<T> processCached(ArrayList<T> arrayList) throws com.amap.api.maps2d.AMapException;

    public AsyncTaskServer(MapEngine mapEngine, Context context) {
        super(mapEngine, context);
        if (this.threads == null) {
            this.threads = new Vector();
        }
        // Field initializers, including both runnables, run before this body, so the runnables
        // already exist when they are passed here.
        this.worker = new TaskRunner(getPriority(), this.cacheRunnable, this.downloadRunnable);
        this.worker.start();
    }

    @Override
    public void onInit() {
        // Pending entries are cleared and the loops told to stop before the store is released.
        // Once owner is null, any loop still running clears running and exits.
        this.store.clear();
        stopThreads();
        this.store.release();
        this.store = null;
        this.owner = null;
        this.context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before a new runner starts, because stopThreads left it false.
        this.running = true;
        if (this.threads == null) {
            this.threads = new Vector();
        }
        // stopThreads nulls worker, so a new runner is built only after a pause or teardown.
        if (this.worker == null) {
            this.worker = new TaskRunner(getPriority(), this.cacheRunnable, this.downloadRunnable);
            this.worker.start();
        }
    }

    @Override
    public void onPause() {
        // Stops the workers on pause; onResume is what starts them again.
        stopThreads();
    }

    private Runnable downloadRunnable = new Runnable() {
        public void run() {
            Thread currentThread = Thread.currentThread();
            if (currentThread != null) {
                currentThread.setName("TaskRunDownLoad");
            }
            try {
                if (AsyncTaskServer.this.threads != null) {
                    AsyncTaskServer.this.threads.add(currentThread);
                }
                ArrayList<T> tasks = null;
                ArrayList<T> results = null;
                // Ends when stopThreads clears running or the thread's interrupt flag is set.
                // Thread.interrupted also clears that flag.
                while (AsyncTaskServer.this.running && !Thread.interrupted()) {
                    if (AsyncTaskServer.this.owner == null) {
                        AsyncTaskServer.this.running = false;
                    } else if (com.amap.api.maps2d.MapsInitializer.getNetworkEnable()) {
                        if (AsyncTaskServer.this.store != null) {
                            tasks = AsyncTaskServer.this.store.take(AsyncTaskServer.this.getMode(), false);
                        }
                        // An empty list skips the round and loops straight back without sleeping.
                        // A null list, which happens when the store is gone, skips only the
                        // download.
                        if (tasks == null || tasks.size() != 0) {
                            if (!AsyncTaskServer.this.running) {
                                return;
                            }
                            if (tasks != null) {
                                if (!AsyncTaskServer.this.running) {
                                    return;
                                }
                                // A missing map view skips the round with continue, also without
                                // the 50 ms sleep.
                                if (AsyncTaskServer.this.owner == null || AsyncTaskServer.this.owner.mapView == null) {
                                    continue;
                                }
                                results = null;
                                try {
                                    results = AsyncTaskServer.this.downloadItems(tasks);
                                } catch (com.amap.api.maps2d.AMapException e) {
                                    LogUtil.logException(e, "AsyncServer", "run");
                                }
                                // Results go back to the store with the cache flag false; a failed
                                // download leaves results null.
                                if (!(results == null || AsyncTaskServer.this.store == null)) {
                                    AsyncTaskServer.this.store.putAll(results, false);
                                }
                            }
                            if (AsyncTaskServer.this.running) {
                                try {
                                    // An interrupt here is caught and logged, which clears the
                                    // flag, so the loop continues unless running was cleared too.
                                    Thread.sleep(50);
                                } catch (Exception e2) {
                                    LogUtil.logException(e2, "AsyncServer", "run");
                                }
                            }
                        }
                    } else {
                        try {
                            if (!Thread.interrupted()) {
                                Thread.sleep(200);
                            }
                        } catch (Exception e3) {
                            LogUtil.logException(e3, "AsyncServer", "run");
                            // Restores the interrupt flag that the caught exception cleared, so
                            // the while test then ends the loop.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } catch (Exception e4) {
                LogUtil.logException(e4, "AsyncServer", "run");
            }
        }
    };
    private Runnable cacheRunnable = new Runnable() {
        public void run() {
            Thread currentThread = Thread.currentThread();
            if (currentThread != null) {
                currentThread.setName("TaskRunCach");
            }
            try {
                if (AsyncTaskServer.this.threads != null) {
                    AsyncTaskServer.this.threads.add(currentThread);
                }
                ArrayList<T> tasks = null;
                ArrayList<T> results = null;
                while (AsyncTaskServer.this.running && !Thread.interrupted()) {
                    if (AsyncTaskServer.this.owner == null) {
                        AsyncTaskServer.this.running = false;
                    } else {
                        if (AsyncTaskServer.this.store != null) {
                            // Unlike the download loop, this one takes entries with the flag true
                            // and runs whether or not network access is enabled.
                            tasks = AsyncTaskServer.this.store.take(AsyncTaskServer.this.getMode(), true);
                        }
                        if (tasks == null || tasks.size() != 0) {
                            if (!AsyncTaskServer.this.running) {
                                return;
                            }
                            results = null;
                            try {
                                results = AsyncTaskServer.this.processCached(tasks);
                            } catch (com.amap.api.maps2d.AMapException e) {
                                LogUtil.logException(e, "AsyncServer", "run");
                            }
                            // Results go back with the flag false, and only while the network is
                            // available; otherwise they are dropped.
                            if (!(results == null || AsyncTaskServer.this.store == null || !LogUtil.isNetworkAvailable(AsyncTaskServer.this.context))) {
                                AsyncTaskServer.this.store.putAll(results, false);
                            }
                            if (AsyncTaskServer.this.running) {
                                try {
                                    Thread.sleep(50);
                                } catch (Exception e2) {
                                    LogUtil.logException(e2, "AsyncServer", "run");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e3) {
                LogUtil.logException(e3, "AsyncServer", "run");
            }
        }
    };

    public void stopThreads() {
        this.running = false;
        if (this.threads != null) {
            int size = this.threads.size();
            for (int i = 0; i < size; i++) {
                // Always reads index 0, because each interrupted thread is removed from the front
                // and the rest shift down.
                Thread thread = (Thread) this.threads.get(0);
                if (thread != null) {
                    thread.interrupt();
                    this.threads.remove(0);
                }
            }
            // Dropping the vector means threads started later cannot register until onResume makes
            // a new one.
            this.threads = null;
        }
        if (this.worker != null) {
            // Shut down and dropped so that onResume knows to create a new runner.
            this.worker.shutdown();
            this.worker = null;
        }
    }
}
