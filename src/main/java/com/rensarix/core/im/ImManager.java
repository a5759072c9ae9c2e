/*
 * Singleton wrapper around the EMClient chat SDK that stores the application context, initializes
 * the client, and logs in or out with one shared password. Login and logout are asynchronous and
 * their callbacks only write log lines, so callers get no success or failure signal back.
 */
package com.rensarix.core.im;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信 IM 会话：应用启动时 init，登录（各种登录方式之后）用 userId 作账号名，设置里退出时 logout。
 */
public class ImManager {
    private static final String TAG = "ImManager";

    /**
     * 所有 IM 账号共用的密码（账号名是用户的 userId）。
     */
    public static final String IM_PASSWORD = "IM_PASSWORD_PLACEHOLDER";

    private static ImManager instance;
    private Context context;

    private ImManager(Context context) {
        // Keeps only the application context so the process-wide instance never holds on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized ImManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImManager(context);
        }
        return instance;
    }

    public void init() {
        EMClient.getInstance().init(context);
    }

    /**
     * 以 userId 登录聊天服务器，已登录别的账号时切换过去。
     */
    public void login(final String userId) {
        EMClient.getInstance().login(userId, IM_PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "登录聊天服务器成功！" + userId);
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "登录聊天服务器失败！" + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void logout() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "退出聊天服务器");
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "退出聊天服务器失败！" + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
