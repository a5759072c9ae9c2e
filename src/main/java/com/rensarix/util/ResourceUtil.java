/*
 * Static shortcuts that read dimension and string resources through a Context's Resources.
 */
package com.rensarix.util;

import android.content.Context;

/**
 * 读取资源
 */
public class ResourceUtil {

    public static int getDimensionPixelSize(Context context, int resId) {
        // Converts the dimension to whole pixels for the current display metrics.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
