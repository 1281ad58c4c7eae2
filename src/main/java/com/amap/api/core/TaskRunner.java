package com.amap.api.core;

/** Runs the cache and the download loop of an AsyncTaskServer, each on its own thread. */
class TaskRunner {
    private final Thread[] threads;

    TaskRunner(int priority, Runnable cacheLoop, Runnable downloadLoop) {
        threads = new Thread[]{new Thread(cacheLoop), new Thread(downloadLoop)};
        for (Thread thread : threads) {
            thread.setDaemon(true);
            thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        }
    }

    void start() {
        for (Thread thread : threads) {
            thread.start();
        }
    }

    void shutdown() {
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }
}
