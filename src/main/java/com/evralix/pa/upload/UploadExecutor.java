/*
 * Runs upload tasks one at a time on a lazily created single-thread pool with an unbounded FIFO
 * queue. A task can be taken back out of the queue before it starts. The pool can be torn down and
 * is rebuilt on the next execute.
 */
package com.evralix.pa.upload;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 上传线程池
 */

public class UploadExecutor {

    /**
     * One core and one maximum thread, so queued tasks start strictly in submission order, each
     * after the previous one ends. The 5 ms keep-alive only applies to threads beyond the core,
     * and there are none.
     */
    private static final int mCorePoolSize = 1;
    private static final int mMaximumPoolSize = 1;
    private static final long mKeepAliveTime = 5;
    private static ThreadPoolExecutor mPool;

    public static synchronized void execute(Runnable command) {
        if (command == null) return;
        // After stop or shutdown, the next execute builds a fresh pool.
        if (mPool == null || mPool.isShutdown()) {
            mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize,
                    mKeepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), Executors.defaultThreadFactory());
        }
        mPool.execute(command);
    }
    public static synchronized boolean cancel(Runnable runnable) {
        boolean isCanceled = false;
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            // Only a task still waiting in the queue can be removed; a running task is not
            // interrupted, and this returns false for it.
            isCanceled = mPool.getQueue().remove(runnable);
        }
        return isCanceled;
    }

    public static synchronized boolean contains(Runnable task) {
        boolean isContains = false;
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            isContains = mPool.getQueue().contains(task);
        }
        return isContains;
    }


    public static void stop() {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            // shutdownNow interrupts the running thread and discards the queued tasks.
            mPool.shutdownNow();
        }
    }

    public static synchronized void shutdown() {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            mPool.shutdownNow();
        }
    }

}
