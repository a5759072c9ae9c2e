// Stand-in for the Hyphenate IM SDK's EMChatManager: sends messages within this process, see README.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 发送消息：消息带上当前用户作为发送者，文本和图片消息记入会话历史（所有人都看得到），发送回调
 * 立即投递；消息在 DELIVERY_DELAY 毫秒后投递给本进程里注册的 EMMessageListener，但不投给发送者
 * 自己的监听（注册时的当前用户就是监听的主人）。发往聊天室时发送者须是成员且未被禁言。
 */
public class EMChatManager {
    // 消息到达别的用户所经过的时间（主线程时钟），发送者的回调先于它
    static final long DELIVERY_DELAY = 100;

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    // 监听 -> 注册时的当前用户
    private final Map<EMMessageListener, String> owners = new ConcurrentHashMap<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            String owner = client.getCurrentUser();
            owners.put(listener, owner == null ? "" : owner);
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
        owners.remove(listener);
    }

    /**
     * 会话都在内存中，无需加载。
     */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(final EMMessage message) {
        final EMCallBack callback = message.statusCallback;
        String from = client.getCurrentUser();
        if (from == null) {
            EMClient.postError(callback, EMClient.ERROR_NOT_LOGGED_IN);
            return;
        }
        if (message.getBody() == null || message.getTo() == null) {
            EMClient.postError(callback, EMClient.ERROR_INVALID_MESSAGE);
            return;
        }
        boolean toRoom = message.getChatType() != EMMessage.ChatType.Chat;
        if (toRoom) {
            int error = client.chatroomManager().checkSend(message.getTo(), from);
            if (error != 0) {
                EMClient.postError(callback, error);
                return;
            }
        }
        message.from = from;
        final boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            getConversation(message.getTo(), toRoom ? EMConversation.EMConversationType.ChatRoom
                    : EMConversation.EMConversationType.Chat, true).appendMessage(message);
        }
        EMClient.postSuccess(callback);
        // Delivery is posted to the main-thread clock, so a test has to advance the main looper by
        // DELIVERY_DELAY before receivers get the message. The SDK delivers received messages from
        // its own background threads instead.
        EMClient.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    if (message.from.equals(owners.get(listener))) {
                        continue;
                    }
                    List<EMMessage> messages = new ArrayList<>();
                    messages.add(message);
                    if (cmd) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        }, DELIVERY_DELAY);
    }
}
