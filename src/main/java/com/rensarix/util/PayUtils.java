/*
 * Checks that a server-issued charge string is a non-empty JSON object, then hands it unchanged to
 * the Ping++ SDK, which reports the outcome later through the activity's onActivityResult.
 * Failures return false instead of throwing, so callers only need the boolean to decide whether to
 * wait for a result.
 */
package com.rensarix.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;

/**
 * 把后台返回的 charge 交给 Ping++ 发起支付，支付结果回到 activity 的 onActivityResult
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    /**
     * 返回 charge 是否已交给 Ping++；true 只表示支付已发起，不表示已支付
     */
    public static boolean pingPlusPay(Activity activity, String charge) {
        if (activity == null || TextUtils.isEmpty(charge)) {
            return false;
        }
        // charge 必须是一个 JSON 对象
        try {
            // Malformed text, or text that is not an object, surfaces as a RuntimeException caught
            // below. The parse result is used only for this check.
            JSONObject object = JSON.parseObject(charge);
            if (object == null || object.isEmpty()) {
                return false;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "pingPlusPay: invalid charge " + charge, e);
            return false;
        }
        try {
            // The SDK call is wrapped separately, so an exception thrown while starting the
            // payment is logged and reported as false.
            Pingpp.createPayment(activity, charge);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "pingPlusPay: createPayment failed", e);
            return false;
        }
    }
}
