package com.common.thread;

/**
 * Exactly one of these is sent per task: onEnd when the work ends (returning or throwing), or
 * onTimeout after cancellation by timeout.
 */
public interface ExecObserver {
	/**
	 * 执行结束
	 */
	public void onEnd();

	/**
	 * 执行超时
	 */
	public void onTimeout();
}
