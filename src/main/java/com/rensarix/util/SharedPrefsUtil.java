/*
 * Wraps one private preferences file for int and string values. Each getInstance call builds a new
 * wrapper around the same file. Writes use apply, so they update memory at once and reach disk
 * asynchronously.
 */
package com.rensarix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的 SharedPreferences 文件的读写
 */
public class SharedPrefsUtil {

    private static final String PREFS_NAME = "rensarix_prefs";

    private final SharedPreferences mPrefs;

    private SharedPrefsUtil(Context context) {
        // Taking the application context keeps a wrapper from holding on to an Activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 系统已缓存 SharedPreferences，每次按传入的 context 取
    public static SharedPrefsUtil getInstance(Context context) {
        return new SharedPrefsUtil(context);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
