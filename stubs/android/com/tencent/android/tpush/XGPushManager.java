// Stand-in for the XG push SDK's XGPushManager: registration answers with a generated token, no push arrives, see README.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static String token;

    /**
     * 注册成功，token 在本进程内不变，回调投递到主线程。
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String current;
        synchronized (XGPushManager.class) {
            if (token == null) {
                // Random local token; XG issues real ones remotely.
                token = UUID.randomUUID().toString().replace("-", "");
            }
            current = token;
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(current, 0);
            }
        });
    }
}
