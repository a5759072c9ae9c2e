/*
 * Singleton that runs posted work on the Android main thread through one Handler bound to the main
 * Looper, whatever thread calls post.
 */
package com.common.mvp.executor.impl;

import android.os.Handler;
import android.os.Looper;

import com.common.mvp.executor.MainThread;

/**
 * 把 runnable 投递到主线程的 Looper 上执行
 */
public class MainThreadImpl implements MainThread {

    private static volatile MainThreadImpl sMainThread;

    private final Handler mHandler;

    private MainThreadImpl() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static MainThreadImpl getInstance() {
        if (sMainThread == null) {
            synchronized (MainThreadImpl.class) {
                if (sMainThread == null) {
                    sMainThread = new MainThreadImpl();
                }
            }
        }
        return sMainThread;
    }

    @Override
    public void post(Runnable runnable) {
        // Even when called on the main thread, the runnable runs on a later pass of the loop, not
        // inline.
        mHandler.post(runnable);
    }
}
