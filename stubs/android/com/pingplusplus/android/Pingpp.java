// Stand-in for the Ping++ payment SDK's Pingpp: there is no payment service here, so every payment comes back unpaid, see README.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 支付入口。createPayment 不收款：支付结果以 REQUEST_CODE_PAYMENT、RESULT_OK 和
 * pay_result = "fail"（error_msg 说明这里没有支付服务）投递到发起支付的 Activity 的 onActivityResult。
 * 只有测试自己调用 answerNextPaymentAsPaid() 后，下一笔（仅一笔）支付才会答 "success"。
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 7001;

    private static final String TAG = "Pingpp";
    private static boolean answerNextAsPaid;

    /**
     * The charge is ignored and no payment screen opens. Only "success" or "fail" ever comes back,
     * never the SDK's "cancel" or "invalid".
     */
    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        synchronized (Pingpp.class) {
            if (answerNextAsPaid) {
                answerNextAsPaid = false;
                data.putExtra("pay_result", "success");
                data.putExtra("error_msg", "");
                data.putExtra("extra_msg", "");
            } else {
                data.putExtra("pay_result", "fail");
                data.putExtra("error_msg", "没有支付服务，未付款");
                data.putExtra("extra_msg", "");
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    /**
     * 仅供测试：让下一笔支付答 "success"，用过即失效。
     */
    public static synchronized void answerNextPaymentAsPaid() {
        answerNextAsPaid = true;
    }

    private static void deliver(Activity activity, Intent data) {
        // The result reaches onActivityResult by reflection, starting at the activity's class and
        // walking up its superclasses, not through Android's activity result mechanism.
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                return;
            } catch (NoSuchMethodException e) {
                // 到父类里找
            } catch (Exception e) {
                Log.e(TAG, "deliver payment result", e);
                return;
            }
        }
    }
}
