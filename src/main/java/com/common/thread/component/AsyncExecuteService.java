/*
 * Abstract Android Service that runs background work through a private ExecBaseObject and brings
 * results back to the main thread through mUiHandler. Subclasses post Runnables with runOnUi or
 * send numbered messages with the sendMessage helpers, and receive those messages by overriding
 * handleMessage, returning true when handled; unhandled ones are logged as warnings.
 */
package com.common.thread.component;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.thread.AsyncTask;

public abstract class AsyncExecuteService extends Service implements IExecComponent {
	protected static final boolean DEBUG = true;
	protected static final String TAG = "AsyncExecuteService";

	private ExecBaseObject mExecHelper = new ExecBaseObject();
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * service.
	 */
	protected Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!AsyncExecuteService.this.handleMessage(msg)) {
				logW("msg not be handle = " + msg.what);
			}
		};
	};

	/**
	 * @see ExecBaseObject#asyncExec(Runnable)
	 */
	@Override
	public final AsyncTask asyncExec(Runnable runnable) {
		return mExecHelper.asyncExec(runnable);
	}

	/**
	 * Run in ui thread
	 */
	protected final void runOnUi(Runnable runnable) {
		mUiHandler.post(runnable);
	}

	/**
	 * Run in ui thread
	 */
	protected final void runOnUi(Runnable runnable, long delayMillis) {
		mUiHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * @see Handler#sendMessage(Message)
	 */
	protected final boolean sendMessage(int what, Object obj, int arg1, int arg2) {
		// The parameter order differs from obtainMessage, which takes what, arg1, arg2, then obj.
		return mUiHandler.sendMessage(mUiHandler.obtainMessage(what, arg1, arg2, obj));
	}

	/**
	 * @see Handler#sendMessage(Message)
	 */
	protected final boolean sendMessage(int what, Object obj) {
		// Both ints are zero, so handleMessage sees arg1 and arg2 as 0.
		return mUiHandler.sendMessage(mUiHandler.obtainMessage(what, 0, 0, obj));
	}

	/**
	 * @see Handler#sendEmptyMessage(int)
	 */
	protected final boolean sendMessage(int what) {
		return mUiHandler.sendEmptyMessage(what);
	}

	/**
	 * @see Handler#sendMessageDelayed(Message, long)
	 */
	protected final boolean sendMessageDelayed(int what, Object obj, int arg1, int arg2, long delayMillis) {
		return mUiHandler.sendMessageDelayed(mUiHandler.obtainMessage(what, arg1, arg2, obj), delayMillis);
	}

	/**
	 * @see Handler#sendEmptyMessageDelayed(int, long)
	 */
	protected final boolean sendMessageDelayed(int what, long delayMillis) {
		return mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * @see Handler#removeMessages(int)
	 */
	protected final void removeMessages(int what) {
		mUiHandler.removeMessages(what);
	}

	/**
	 * Return <b>true</b> if handled.
	 */
	protected boolean handleMessage(Message msg) {
		// The default handles nothing, so every message is logged as unhandled until a subclass
		// overrides this.
		return false;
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
