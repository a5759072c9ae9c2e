/*
 * Support-library Fragment that hands asyncExec to its own ExecBaseObject, so work starts on the
 * shared executor with no observer attached.
 */
package com.common.thread.component;

import android.support.v4.app.Fragment;

import com.common.thread.AsyncTask;

public class AsyncExcuteFragment extends Fragment implements IExecComponent {
	protected static final boolean DEBUG = true;
	protected static final String TAG = "AsyncExecuteFragment";

	private ExecBaseObject mExecHelper = new ExecBaseObject();

	/**
	 * @see ExecBaseObject#asyncExec(Runnable)
	 */
	@Override
	public AsyncTask asyncExec(Runnable runnable) {
		return mExecHelper.asyncExec(runnable);
	}

}
