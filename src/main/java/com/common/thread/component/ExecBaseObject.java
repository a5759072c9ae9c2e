package com.common.thread.component;

import android.util.Log;

import com.common.thread.AsyncExecutable;
import com.common.thread.AsyncTask;

public class ExecBaseObject implements IExecComponent {
	protected static final boolean DEBUG = true;
	protected static final String TAG = "ExecBaseObject";

	/**
	 * The singleton is fetched once per helper at construction.
	 */
	private AsyncExecutable mExecHelper = AsyncExecutable.get();

	/**
	 * Run a async task without an observer. Note this method
	 * returns without checking that the task started.
	 */
	public AsyncTask asyncExec(Runnable runnable) {
		// A null observer means no end or timeout callbacks, and the task gets no timeout.
		return mExecHelper.asyncExec(runnable, null);
	}

	
	protected static void logT(String tip) {
		if (DEBUG) {
			Log.d(TAG, "" + tip);
		}
	}

	protected static void logW(String tip) {
		if (DEBUG) {
			Log.w(TAG, "" + tip);
		}
	}
}
