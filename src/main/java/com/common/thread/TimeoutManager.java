/*
 * Schedules per-observer timeouts on a single scheduler thread and forgets them on cancel or after
 * they fire. startTimeout arms a delayed PrivateCallable and stores its future keyed by the
 * observer; cancel cancels that future and drops the entry; once the delay passes, the callable
 * calls the observer's onTimeout and then drops the entry. Observers are map keys, so a second
 * startTimeout for the same observer replaces the stored future, and the earlier one stays
 * scheduled.
 */
package com.common.thread;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class TimeoutManager {
	private static final boolean DEBUG = true;

	private static final String TAG = "TimeoutManager";

	private ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Changed from caller threads and the scheduler thread alike, so a concurrent map.
	 */
	private Map<TimeoutObserver, ScheduledFuture<?>> mOperations = new ConcurrentHashMap<>();

	public void startTimeout(TimeoutObserver observer, int timeout) {
		// The timeout is in milliseconds; zero or a negative value runs as soon as the scheduler
		// thread is free.
		ScheduledFuture<Boolean> future = mExecutor.schedule(new PrivateCallable(observer), timeout,
				TimeUnit.MILLISECONDS);
		mOperations.put(observer, future);
		logT("add timeout, s = " + mOperations.size());
	}

	public void cancel(TimeoutObserver target) {
		ScheduledFuture<?> task = mOperations.get(target);
		if (task != null) {
			boolean cancelled = task.cancel(true);
			logT("cancel timeout task result = " + cancelled);
		} else {
			logW("cancel cant find target = " + target);
		}
		clearTask(target);
	}

	private static void logT(String tip) {
		if (DEBUG) {
			System.out.println(TAG + " : " + tip);
		}
	}

	private static void logW(String tip) {

		// Unlike logT, this prints even when DEBUG is false.
		System.out.println(TAG + " : " + tip);
	}

	private void clearTask(TimeoutObserver observer) {
		ScheduledFuture<?> task = mOperations.remove(observer);
		if (task == null) {
			logW("remove task cant find = " + observer);
		}
		logT("rem timeout, s = " + mOperations.size());
	}

	interface TimeoutObserver {
		public void onTimeout();
	}

	private class PrivateCallable implements Callable<Boolean> {
		private TimeoutObserver mObserver;

		public PrivateCallable(TimeoutObserver observer) {
			mObserver = observer;
		}

		@Override
		public Boolean call() throws Exception {
			// A cancel that interrupted this thread before this check suppresses the notice.
			if (!Thread.currentThread().isInterrupted()) {
				mObserver.onTimeout();
				clearTask(mObserver);
			}
			return true;
		}

	}
}
