/*
 * Handle to one submitted job: block for its result, poll completion, or cancel it.
 */
package com.common.thread;

public interface AsyncTask {

	/**
	 * 主动等待任务执行完成,在此处阻塞
	 */
	public Object waitComplete();

	/**
	 * 返回任务是否执行完成
	 */
	public boolean isDone();

	/**
	 * 取消任务，如果任务还未执行将取消，之后调用obs不会被响应
	 * 
	 * @return 是否取消成功，未被执行的任务一定能成功取消，如果已被完成或者已取消，此方法返回false
	 */
	public boolean cancel();
}
