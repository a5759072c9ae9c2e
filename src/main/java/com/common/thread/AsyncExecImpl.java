/*
 * Singleton task runner: asyncExec wraps a runnable and observer in a task, records it in a shared
 * list, arms a timeout when the task allows one, and submits it to a cached thread pool. Tasks
 * report back through onTaskFinish, which drops them from the list and disarms their timeout, so
 * the list size is the number of tasks still outstanding.
 */
package com.common.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AsyncExecutable 的单例实现：任务在线程池中执行；有观察者的任务同时开始计时，超时后被取消并通知观察者。
 */
class AsyncExecImpl extends AsyncExecutable implements AsyncTaskImpl.TaskCleaner {

	/**
	 * 有观察者的任务的超时时间，单位毫秒
	 */
	private static final int TASK_TIMEOUT = 30 * 1000;

	private static volatile AsyncExecImpl sInstance;

	private final ExecutorService mExecutorService = Executors.newCachedThreadPool();
	private final TimeoutManager mTimeoutManager = new TimeoutManager();
	/**
	 * 已提交且尚未结束或取消的任务
	 */
	private final List<AsyncTaskImpl> mRunningTasks = new ArrayList<>();

	private AsyncExecImpl() {
	}

	static AsyncExecImpl getInstance() {
		if (sInstance == null) {
			synchronized (AsyncExecImpl.class) {
				if (sInstance == null) {
					sInstance = new AsyncExecImpl();
				}
			}
		}
		return sInstance;
	}

	@Override
	public AsyncTask asyncExec(Runnable run, ExecObserver observer) {
		AsyncTaskImpl task = new AsyncTaskImpl(run, observer, this);
		// The task is listed and its timeout armed before it is submitted, so a task that finishes
		// at once still finds itself in the list when it reports back.
		synchronized (mRunningTasks) {
			mRunningTasks.add(task);
		}
		if (task.isTimeoutEnable()) {
			mTimeoutManager.startTimeout(task, TASK_TIMEOUT);
		}
		mExecutorService.execute(task.getFutureTask());
		return task;
	}

	@Override
	public void cancelAllThread() {
		List<AsyncTaskImpl> tasks;
		// Copies under the lock, then cancels outside it: each cancel removes its task from
		// mRunningTasks, which would break iteration over the live list.
		synchronized (mRunningTasks) {
			tasks = new ArrayList<>(mRunningTasks);
		}
		// cancel 会回调 onTaskFinish 把任务移出列表
		for (AsyncTaskImpl task : tasks) {
			task.cancel();
		}
	}

	@Override
	public int getRunningThreadCount() {
		// Counts tracked tasks, not pool threads; a cached pool may keep idle threads alive after
		// their tasks end.
		synchronized (mRunningTasks) {
			return mRunningTasks.size();
		}
	}

	@Override
	public ExecutorService getExecutorService() {
		return mExecutorService;
	}

	/**
	 * 任务结束或被取消时调用；同一任务可能被调用两次，只有第一次会取消它的超时
	 */
	@Override
	public void onTaskFinish(AsyncTaskImpl task) {
		boolean removed;
		synchronized (mRunningTasks) {
			removed = mRunningTasks.remove(task);
		}
		if (removed && task.isTimeoutEnable()) {
			mTimeoutManager.cancel(task);
		}
	}
}
