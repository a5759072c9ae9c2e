/*
 * Activity base that drops UI work once it is destroyed: mRunning is set after onCreate and
 * cleared after onDestroy, and both the handler and runOnUi check it. Messages still queued at
 * destruction are discarded on arrival rather than handled. Subclasses send numbered messages with
 * the helpers and override handleMessage, returning true when handled.
 */
package com.common.thread.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ExecBaseActivity extends AsyncExecuteActivity {
	protected static final String TAG = "AsyncExecuteActivity";

	protected boolean mRunning = false;
	protected Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message delivered before onCreate or after onDestroy is dropped here without
			// reaching handleMessage.
			if (!mRunning) {
				logT(" skip msg while activity is destroy");
				return;
			}
			if (!ExecBaseActivity.this.handleMessage(msg)) {
				logW("msg not be handle = " + msg.what);
			}
		};
	};

	/**
	 * Run in ui thread
	 */
	protected final void runOnUi(Runnable runnable) {
		// This is checked only at post time; a Runnable accepted while running still runs if the
		// activity is destroyed before it is dequeued.
		if (!mRunning) {
			logT(" skip runOnUi while activity is destroy");
			return;
		}
		mUiHandler.post(runnable);
	}

	/**
	 * Run in ui thread
	 */
	protected final void runOnUi(Runnable runnable, long delayMillis) {
		if (!mRunning) {
			logT(" skip runOnUi while activity is destroy");
			return;
		}
		mUiHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * @see Handler#sendMessage(Message)
	 */
	protected final boolean sendMessage(int what, Object obj, int arg1, int arg2) {
		// This enqueues whatever mRunning is; a destroyed activity's message is dropped only on
		// delivery.
		return mUiHandler.sendMessage(mUiHandler.obtainMessage(what, arg1, arg2, obj));
	}

	/**
	 * @see Handler#sendMessage(Message)
	 */
	protected final boolean sendMessage(int what, Object obj) {
		return mUiHandler.sendMessage(mUiHandler.obtainMessage(what, 0, 0, obj));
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRunning = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRunning = false;
	}

	/**
	 * Return <b>true</b> if handled.
	 */
	protected boolean handleMessage(Message msg) {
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
