/*
 * Wraps a ThreadPoolExecutor that is created lazily on first use and built again whenever the
 * previous one has been shut down or terminated, so every public call first goes through
 * ensureExecutor.
 */
package com.renmeza.qcylibrary.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ExecutorPool {

    ThreadPoolExecutor executor;
    private int coreSize;
    private int maxSize;

    public ExecutorPool(int coreSize, int maxSize) {
        this.coreSize = coreSize;
        this.maxSize = maxSize;
    }

    /**
     * 确保executor可用
     */
    private void ensureExecutor() {
        if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
            return;
        }
        // The lock is the class object, shared by all ExecutorPool instances; the second check
        // stops two threads that both saw a dead executor from each building one.
        synchronized (ExecutorPool.class) {
            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // The deque has no capacity bound, so tasks queue instead of adding threads beyond
                // coreSize, and the discard policy only drops tasks once the executor is shut
                // down.
                LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<Runnable>();
                ThreadFactory factory = Executors.defaultThreadFactory();
                executor = new ThreadPoolExecutor(coreSize,
                        maxSize,
                        3000L,
                        unit,
                        deque,
                        factory,
                        new ThreadPoolExecutor.DiscardPolicy());
            }
        }
    }

    /**
     * 提交Runnable
     */
    public void execute(Runnable runnable) {
        ensureExecutor();
        executor.execute(runnable);
    }

    public Future submit(Runnable runnable) {
        ensureExecutor();
        return executor.submit(runnable);
    }

    public void remove(Runnable runnable) {
        ensureExecutor();
        // Matches only tasks still waiting in the queue; tasks given to submit are wrapped in a
        // FutureTask and will not equal the Runnable passed here.
        executor.remove(runnable);
    }
}
