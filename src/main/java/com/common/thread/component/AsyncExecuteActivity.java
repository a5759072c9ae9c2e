/*
 * AppCompat activity that passes asyncExec to a private ExecBaseObject; the method is final, so
 * subclasses cannot change where tasks are submitted.
 */
package com.common.thread.component;

import android.support.v7.app.AppCompatActivity;

import com.common.thread.AsyncTask;

public class AsyncExecuteActivity extends AppCompatActivity implements IExecComponent {
	protected static final boolean DEBUG = true;
	protected static final String TAG = "AsyncExecuteActivity";

	private ExecBaseObject mExecHelper = new ExecBaseObject();

	/**
	 * @see ExecBaseObject#asyncExec(Runnable)
	 */
	@Override
	public final AsyncTask asyncExec(Runnable runnable) {
		return mExecHelper.asyncExec(runnable);
	}
}
