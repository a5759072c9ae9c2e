/*
 * Wraps a Runnable in a FutureTask whose body is this object's call, which runs the work and then
 * tells the cleaner and the observer. As a TimeoutObserver, onTimeout cancels the future, tells
 * the cleaner, and sends onTimeout unless onEnd already went out, so mNotified keeps the two
 * notices exclusive. The cleaner can hear about one task twice, such as on cancel and again from
 * call's finally block.
 */
package com.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

class AsyncTaskImpl implements AsyncTask, Callable<Boolean>, TimeoutManager.TimeoutObserver {
	private final Runnable mRunnable;
	private final ExecObserver mObserver;
	private final FutureTask<Boolean> mTask;
	private final TaskCleaner mCleaner;
	/**
	 * Set by whichever of onEnd and onTimeout reaches the observer first; the other is not sent.
	 */
	private final AtomicBoolean mNotified = new AtomicBoolean();

	protected AsyncTaskImpl(Runnable runnable, ExecObserver observer, TaskCleaner cleaner) {
		mRunnable = runnable;
		mObserver = observer;
		mTask = new FutureTask<Boolean>(this);
		mCleaner = cleaner;
	}

	/**
	 * The cleaner and observer run also when mRunnable throws; waitComplete then yields null.
	 */
	public Boolean call() throws Exception {
		try {
			mRunnable.run();
		} finally {
			clearTask();
			notifyEnd();
		}
		return true;
	}

	public FutureTask<Boolean> getFutureTask() {
		return mTask;
	}

	private void clearTask() {
		if (mCleaner != null) {
			mCleaner.onTaskFinish(this);
		}
	}

	private void notifyEnd() {
		if (mObserver != null && mNotified.compareAndSet(false, true)) {
			mObserver.onEnd();
		}
	}

	private void notifyTimeout() {
		cancel();
		if (mObserver != null && mNotified.compareAndSet(false, true)) {
			mObserver.onTimeout();
		}
	}

	@Override
	public boolean isDone() {
		return mTask.isDone();
	}

	@Override
	public boolean cancel() {
		// Passing true interrupts a running worker; the cleaner is told even when this returns
		// false.
		boolean res = mTask.cancel(true);
		clearTask();
		return res;
	}

	public boolean isTimeoutEnable() {
		return mObserver != null;
	}

	public Object waitComplete() {
		Object o = null;
		try {
			// Blocks until call returns true or the work throws.
			o = mTask.get();
		} catch (InterruptedException | ExecutionException e) {
			// interrupted or failed tasks yield null
		}
		return o;
	}

	public void onTimeout() {
		notifyTimeout();
	}

	public interface TaskCleaner {
		public void onTaskFinish(AsyncTaskImpl task);
	}
}
