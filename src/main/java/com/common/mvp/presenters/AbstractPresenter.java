package com.common.mvp.presenters;

import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;
import com.common.mvp.interactors.base.AbstractInteractor;

/**
 * Base presenter that runs interactors on a background executor and posts work back to the main thread.
 */
public abstract class AbstractPresenter {

    /**
     * Each presenter's own tag (a string of its own, since requests are cancelled by identity),
     * so that cancelling it reaches only that presenter's requests.
     */
    public String TAG;
    protected Executor mExecutor;
    protected MainThread mMainThread;

    public AbstractPresenter(Executor executor, MainThread mainThread) {
        TAG = getClass().getName() + "@" + System.identityHashCode(this);
        mExecutor = executor;
        mMainThread = mainThread;
    }


    /**
     * Hands the provided {@link AbstractInteractor} interactor to the executor.
     */
    public void runBackground(AbstractInteractor interactor) {
        // The interactor is passed straight to the executor; this class adds no thread switching
        // of its own.
        mExecutor.execute(interactor);
    }

    public void runOnUi(Runnable runnable) {
        mMainThread.post(runnable);
    }
}
