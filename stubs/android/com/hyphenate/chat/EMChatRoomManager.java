// Stand-in for the Hyphenate IM SDK's EMChatRoomManager: chat rooms of the in-process chat service, see README.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天室：当前用户加入和离开，所有者禁言和解除禁言。聊天室在第一个人加入时建立，
 * 最后一个人离开时消失。变动投递给本进程里注册的所有 EMChatRoomChangeListener。
 */
public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final String user = client.getCurrentUser();
        if (user == null) {
            postError(callback, EMClient.ERROR_NOT_LOGGED_IN);
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            postError(callback, EMClient.ERROR_NO_ROOM);
            return;
        }
        final EMChatRoom snapshot;
        boolean added;
        synchronized (this) {
            EMChatRoom room = rooms.get(roomId);
            // Joining an id with no room creates the room here, with the joiner as owner; the
            // SDK's server instead rejects the id of a room that does not exist.
            if (room == null) {
                room = new EMChatRoom(roomId, user);
                rooms.put(roomId, room);
            }
            added = room.members.add(user);
            snapshot = room.copy();
        }
        if (callback != null) {
            EMClient.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(snapshot);
                }
            });
        }
        if (added) {
            EMClient.post(new Runnable() {
                @Override
                public void run() {
                    for (EMChatRoomChangeListener listener : listeners) {
                        listener.onMemberJoined(roomId, user);
                    }
                }
            });
        }
    }

    public void leaveChatRoom(String roomId) {
        String user = client.getCurrentUser();
        if (user != null) {
            leave(roomId, user);
        }
    }

    public EMChatRoom fetchChatRoomFromServer(String roomId) throws HyphenateException {
        synchronized (this) {
            return room(roomId).copy();
        }
    }

    /**
     * 禁言名单中的成员 duration 毫秒内不能在这个聊天室发消息。
     */
    public EMChatRoom muteChatRoomMembers(final String roomId, List<String> members, long duration)
            throws HyphenateException {
        // Nothing checks that the current user owns the room, or that anyone is logged in. Any
        // caller may mute or unmute any names, whereas the SDK lets only the owner or admins do
        // so.
        final List<String> mutes = new ArrayList<>(members);
        long now = System.currentTimeMillis();
        final long expireTime = duration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
        EMChatRoom snapshot;
        synchronized (this) {
            EMChatRoom room = room(roomId);
            for (String member : mutes) {
                room.muted.put(member, expireTime);
            }
            snapshot = room.copy();
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                for (EMChatRoomChangeListener listener : listeners) {
                    listener.onMuteListAdded(roomId, mutes, expireTime);
                }
            }
        });
        return snapshot;
    }

    public EMChatRoom unMuteChatRoomMembers(final String roomId, List<String> members)
            throws HyphenateException {
        final List<String> mutes = new ArrayList<>(members);
        EMChatRoom snapshot;
        synchronized (this) {
            EMChatRoom room = room(roomId);
            for (String member : mutes) {
                room.muted.remove(member);
            }
            snapshot = room.copy();
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                for (EMChatRoomChangeListener listener : listeners) {
                    listener.onMuteListRemoved(roomId, mutes);
                }
            }
        });
        return snapshot;
    }

    /**
     * 检查 user 能否向聊天室 roomId 发消息：能发时返回 0，否则返回错误码。
     */
    synchronized int checkSend(String roomId, String user) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            return EMClient.ERROR_NO_ROOM;
        }
        if (!room.members.contains(user)) {
            return EMClient.ERROR_NOT_MEMBER;
        }
        if (room.isMuted(user)) {
            return EMClient.ERROR_MUTED;
        }
        return 0;
    }

    void leaveAll(String user) {
        List<String> joined = new ArrayList<>();
        synchronized (this) {
            for (EMChatRoom room : rooms.values()) {
                if (room.members.contains(user)) {
                    joined.add(room.id);
                }
            }
        }
        for (String roomId : joined) {
            leave(roomId, user);
        }
    }

    private void leave(final String roomId, final String user) {
        synchronized (this) {
            EMChatRoom room = rooms.get(roomId);
            if (room == null || !room.members.remove(user)) {
                return;
            }
            if (room.members.isEmpty()) {
                rooms.remove(roomId);
            }
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                for (EMChatRoomChangeListener listener : listeners) {
                    // Rooms in this stub have no name, so the room id is also passed as the
                    // roomName argument, where the SDK passes the room's name.
                    listener.onMemberExited(roomId, roomId, user);
                }
            }
        });
    }

    private EMChatRoom room(String roomId) throws HyphenateException {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            throw new HyphenateException("聊天室不存在: " + roomId);
        }
        return room;
    }

    private static <T> void postError(final EMValueCallBack<T> callback, final int code) {
        if (callback == null) {
            return;
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, EMClient.errorText(code));
            }
        });
    }
}
