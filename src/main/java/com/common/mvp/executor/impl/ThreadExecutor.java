/*
 * Singleton that runs each submitted interactor's run() on a fixed pool of three daemon worker
 * threads. Extra submissions wait in the pool's queue until a worker is free.
 */
package com.common.mvp.executor.impl;

import com.common.mvp.executor.Executor;
import com.common.mvp.interactors.base.AbstractInteractor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在后台线程池中执行 interactor 的 run()
 */
public class ThreadExecutor implements Executor {

    private static final int POOL_SIZE = 3;

    private static volatile ThreadExecutor sThreadExecutor;

    private final ExecutorService mThreadPoolExecutor;

    private ThreadExecutor() {
        // Threads are named interactor-1, interactor-2 and so on from a counter starting at 1; a
        // fixed pool normally creates only three, but a worker that dies from an exception thrown
        // by run() is replaced under the next number.
        mThreadPoolExecutor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "interactor-" + mCount.getAndIncrement());
                // 后台线程不阻止进程退出
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadExecutor getInstance() {
        if (sThreadExecutor == null) {
            synchronized (ThreadExecutor.class) {
                if (sThreadExecutor == null) {
                    sThreadExecutor = new ThreadExecutor();
                }
            }
        }
        return sThreadExecutor;
    }

    /**
     * Returns at once; the interactor runs later on a worker thread, so callers must deliver
     * results themselves.
     */
    @Override
    public void execute(final AbstractInteractor interactor) {
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }
}
