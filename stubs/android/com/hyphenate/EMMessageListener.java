// Stand-in for the Hyphenate IM SDK's EMMessageListener: receives the messages sent in this process, see README.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 消息监听。文本和图片消息到 onMessageReceived，透传(cmd)消息到 onCmdMessageReceived；
 * 已读、送达和变动回执在 stand-in 里不会发生。
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
