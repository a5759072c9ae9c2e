// Stand-in for the Hyphenate IM SDK's EMClient: an in-process chat service, see README.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * 进程内的聊天服务入口。一个当前用户（最后一次登录的用户），聊天室和会话保存在内存里；
 * 所有回调和监听都投递到主线程。再次登录即切换当前用户，所以同一进程里可以有两个用户先后收发。
 */
public class EMClient {
    static final int ERROR_INVALID_USER = 101;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_NO_ROOM = 600;
    static final int ERROR_NOT_MEMBER = 602;
    static final int ERROR_MUTED = 603;
    static final int ERROR_INVALID_MESSAGE = 500;

    private static final EMClient instance = new EMClient();

    private Context context;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Unlike the SDK's init(Context, EMOptions), no options are taken, and the context is only
     * stored.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 任意非空的用户名和密码都可登录；已有用户登录时切换为新用户。回调可以为 null。
     */
    public void login(String userName, String password, final EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            postError(callback, ERROR_INVALID_USER);
            return;
        }
        // Logging in while another user is logged in just replaces currentUser here, where the SDK
        // reports that a user is already logged in.
        synchronized (this) {
            currentUser = userName;
        }
        postSuccess(callback);
    }

    /**
     * 退出登录：当前用户离开他所在的聊天室。
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        String user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
        }
        if (user != null) {
            chatroomManager.leaveAll(user);
        }
        postSuccess(callback);
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Every callback and listener in these chat stubs goes through this method to the main thread,
     * whereas the SDK calls them on its own worker threads.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    static String errorText(int code) {
        switch (code) {
            case ERROR_INVALID_USER:
                return "用户名或密码为空";
            case ERROR_NOT_LOGGED_IN:
                return "未登录聊天服务器";
            case ERROR_NO_ROOM:
                return "聊天室不存在";
            case ERROR_NOT_MEMBER:
                return "不在聊天室中";
            case ERROR_MUTED:
                return "你已被禁言";
            default:
                return "消息内容无效";
        }
    }

    static void postSuccess(final EMCallBack callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static void postError(final EMCallBack callback, final int code) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, errorText(code));
            }
        });
    }
}
