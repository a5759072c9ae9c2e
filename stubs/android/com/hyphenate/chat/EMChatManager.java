// Stand-in for the Hyphenate IM SDK's EMChatManager: sends messages within this process, see README.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 发送消息：消息带上当前用户作为发送者，文本和图片消息记入会话历史，然后投递给本进程里注册的
 * 每一个 EMMessageListener（发送者自己的监听也会收到）。发往聊天室时发送者须是成员且未被禁言。
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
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
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMMessageListener listener : listeners) {
                    List<EMMessage> messages = new ArrayList<>();
                    messages.add(message);
                    if (cmd) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        });
    }
}
