// Stand-in for the Hyphenate IM SDK's EMChatRoom: a chat room of the in-process chat service, see README.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天室。第一个加入者是所有者；getMemberList 给出所有者以外的成员。
 * 交给调用方的是一份快照。
 */
public class EMChatRoom {
    /**
     * Only getMemberList is public here, while the SDK's EMChatRoom also offers getters such as
     * getId and getOwner.
     */
    final String id;
    final String owner;
    final Set<String> members = new LinkedHashSet<>();
    // 被禁言成员 -> 禁言到期时间(毫秒)
    final Map<String, Long> muted = new HashMap<>();

    EMChatRoom(String id, String owner) {
        this.id = id;
        this.owner = owner;
    }

    public List<String> getMemberList() {
        List<String> list = new ArrayList<>();
        for (String member : members) {
            if (!member.equals(owner)) {
                list.add(member);
            }
        }
        return list;
    }

    boolean isMuted(String user) {
        Long until = muted.get(user);
        if (until == null) {
            return false;
        }
        if (until < System.currentTimeMillis()) {
            muted.remove(user);
            return false;
        }
        return true;
    }

    EMChatRoom copy() {
        EMChatRoom copy = new EMChatRoom(id, owner);
        copy.members.addAll(members);
        copy.muted.putAll(muted);
        return copy;
    }
}
