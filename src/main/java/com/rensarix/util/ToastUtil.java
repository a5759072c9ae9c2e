/*
 * Shows short or long toasts with the application context. showToast checks whether it is on the
 * main looper, and either shows the toast directly or posts the same work through MainThreadImpl.
 * An empty message or a missing application context does nothing.
 */
package com.rensarix.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.rensarix.AppApplication;

/**
 * 弹出提示，可在任意线程调用，统一在主线程显示
 */
public class ToastUtil {

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void longShow(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private static void showToast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg) || AppApplication.getContext() == null) {
            return;
        }
        // Comparing loopers avoids a post when the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppApplication.getContext(), msg, duration).show();
        } else {
            MainThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The context is read again when the runnable runs, not captured at call time.
                    Toast.makeText(AppApplication.getContext(), msg, duration).show();
                }
            });
        }
    }
}
