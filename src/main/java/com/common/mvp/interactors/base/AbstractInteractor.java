/*
 * Base class for background tasks; it stores the executor and main-thread poster passed to its
 * constructor for its subclasses to use.
 */
package com.common.mvp.interactors.base;

import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;

/**
 * 交给 {@link Executor} 在后台线程执行的任务：execute() 把自己交给 executor，executor 在后台调用 run()。
 * 结果需要回到主线程时用 mMainThread.post。
 */
public abstract class AbstractInteractor implements Interactor {

    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    public AbstractInteractor(Executor threadExecutor, MainThread mainThread) {
        mThreadExecutor = threadExecutor;
        mMainThread = mainThread;
    }

    /**
     * 后台线程上执行的工作，由 executor 调用，不要直接调用
     */
    public abstract void run();

    @Override
    public void execute() {
        // Returns without waiting; when run() starts depends on the executor, for ThreadExecutor
        // on a free worker of its pool.
        mThreadExecutor.execute(this);
    }
}
