package com.common.thread;

import java.util.concurrent.ExecutorService;

/**
 * 
 * 异步work任务管理；<BR>
 * 任务可以设置观察者，任务执行完成或者超时后通知观察者；<BR>
 * 任务取消时，后台任务将被终止；
 * 
 */
public abstract class AsyncExecutable {
	public static final boolean DEBUG = true;

	/**
	 * 获取Executable单例
	 */
	public static AsyncExecutable get() {
		// All callers share the single instance returned by AsyncExecImpl, so cancelAllThread
		// affects every component's tasks.
		return AsyncExecImpl.getInstance();
	}

	/**
	 * 执行一个异步任务，并设置任务执行完成或者超时后通知的观察者
	 * 
	 * @param run
	 *            任务体
	 * @param observer
	 *            任务完成观察者
	 */
	public abstract AsyncTask asyncExec(Runnable run, ExecObserver observer);

	/**
	 * 取消所有任务
	 */
	public abstract void cancelAllThread();

	/**
	 * 获取当前执行中的任务数
	 */
	public abstract int getRunningThreadCount();

	/**
	 * 获取线程池
	 */
	public abstract ExecutorService getExecutorService();
}
