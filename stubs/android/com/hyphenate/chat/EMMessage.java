// Stand-in for the Hyphenate IM SDK's EMMessage: a text, image or cmd message with attributes, see README.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息：类型、聊天类型、接收方、消息体、扩展属性（字符串、整数、JSON 数组）和发送状态回调。
 * 发送者在发送时由 EMChatManager 填入当前用户。
 */
public class EMMessage {

    /**
     * Only text, image and cmd messages exist here, while the SDK's Type also has voice, video,
     * location, file and other kinds.
     */
    public enum Type {
        TXT, IMAGE, CMD
    }

    /**
     * This stub has no ChatRoom chat type, unlike the SDK's ChatType, so chat room messages can
     * only be marked Chat or GroupChat.
     */
    public enum ChatType {
        Chat, GroupChat
    }

    private static final AtomicLong nextId = new AtomicLong(1);

    private final String msgId;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    EMCallBack statusCallback;
    String from;

    private EMMessage(Type type) {
        this.type = type;
        this.msgId = "msg-" + nextId.getAndIncrement();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /**
     * sendOriginalImage is ignored, and the body keeps the file's local path with no upload. The
     * SDK uses this flag to decide whether to send the image uncompressed.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        EMMessage message = new EMMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(filePath)));
        message.setTo(to);
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, JSONArray value) {
        attributes.put(name, value);
    }

    public synchronized String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public synchronized JSONArray getJSONArrayAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                throw new HyphenateException("属性不是 JSON 数组: " + name);
            }
        }
        throw new HyphenateException("没有属性: " + name);
    }
}
