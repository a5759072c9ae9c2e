/*
 * Common entry for components that start a Runnable as an AsyncTask.
 */
package com.common.thread.component;

import com.common.thread.AsyncTask;

public interface IExecComponent {
    /**
     * 执行一个异步任务
     */
	public AsyncTask asyncExec(Runnable runnable);
}
