// Stand-in for the Hyphenate IM SDK's EMConversation: the message history of one chat in this process, see README.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：按发送顺序保存这个聊天（聊天室）的文本和图片消息。全部消息都在内存中。
 */
public class EMConversation {

    /**
     * Only Chat and ChatRoom exist in this stub, while the SDK's enum also has GroupChat and other
     * types.
     */
    public enum EMConversationType {
        Chat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    /**
     * 没有未读计数，这里无事可做。
     */
    public void markAllMessagesAsRead() {
    }

    /**
     * 返回一份副本，调用方可以随意增删。
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * 返回 startMsgId 之前（为 null 时从最新一条往前）的至多 pageSize 条消息。
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (startMsgId.equals(messages.get(i).getMsgId())) {
                    end = i;
                    break;
                }
            }
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<>(messages.subList(start, end));
    }
}
