/*
 * Chooses a cache directory: the external app cache when storage reports mounted and a directory
 * comes back, otherwise the internal cache.
 */
package com.rensarix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录
 */
public class CacheUtils {

    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, so that case also
        // falls back to the internal directory.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
