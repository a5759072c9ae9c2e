/*
 * Writes a long string to logcat at info level as consecutive chunks under one tag.
 */
package com.rensarix.util;

import android.util.Log;

/**
 * logcat 单条日志有长度限制，长字符串分段输出
 */
public class LogUtils {

    /**
     * 按 showLength 个字符一段输出 log
     */
    public static void showLargeLog(String log, int showLength, String tag) {
        if (log == null) {
            Log.i(tag, "null");
            return;
        }
        // A non-positive showLength would stop the loop below from advancing, so such values log
        // the whole string at once.
        if (showLength <= 0 || log.length() <= showLength) {
            Log.i(tag, log);
            return;
        }
        // For a length of 2500 and showLength 1000, the chunks are [0,1000), [1000,2000) and
        // [2000,2500).
        for (int start = 0; start < log.length(); start += showLength) {
            int end = Math.min(start + showLength, log.length());
            Log.i(tag, log.substring(start, end));
        }
    }
}
