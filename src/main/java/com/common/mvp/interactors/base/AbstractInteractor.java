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

    protected volatile boolean mIsCanceled;
    protected volatile boolean mIsRunning;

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
        mIsRunning = true;
        mIsCanceled = false;
        mThreadExecutor.execute(this);
    }

    /**
     * 取消后 executor 不再执行尚未开始的 run()
     */
    public void cancel() {
        mIsCanceled = true;
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * run() 结束后由 executor 调用
     */
    public void onFinished() {
        mIsRunning = false;
    }
}
