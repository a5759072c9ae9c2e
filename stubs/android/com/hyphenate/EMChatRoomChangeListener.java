// Stand-in for the Hyphenate IM SDK's EMChatRoomChangeListener: chat room changes in this process, see README.
package com.hyphenate;

import java.util.List;

/**
 * 聊天室变动监听：成员加入、退出、被移出，禁言名单的增减。
 */
public interface EMChatRoomChangeListener {
    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(String roomId, String roomName, String participant);

    void onMuteListAdded(String roomId, List<String> mutes, long expireTime);

    void onMuteListRemoved(String roomId, List<String> mutes);
}
