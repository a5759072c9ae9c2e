/*
 * Singleton wrapper that sends debug messages to logcat through getLogger().d.
 */
package com.rensarix.util;

import android.util.Log;

/**
 * 日志输出，用法 LogUtil.getLogger().d(TAG, msg)
 */
public class LogUtil {

    private static final LogUtil sLogger = new LogUtil();

    private LogUtil() {
    }

    public static LogUtil getLogger() {
        return sLogger;
    }

    public void d(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null".
        Log.d(tag, "" + msg);
    }
}
