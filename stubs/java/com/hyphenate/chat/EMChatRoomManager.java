// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): in-memory set of joined chat rooms.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> joined = new LinkedHashMap<>();

    EMChatRoomManager() {
    }

    /** Runs synchronously; an empty room id fails with onError(205, ...). Joining twice is fine. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(EMChatManager.ERROR_INVALID_PARAM, "chat room id is empty");
            return;
        }
        EMChatRoom room;
        synchronized (joined) {
            room = joined.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId);
                joined.put(roomId, room);
            }
        }
        callback.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        synchronized (joined) {
            joined.remove(roomId);
        }
    }

    void leaveAll() {
        synchronized (joined) {
            joined.clear();
        }
    }
}
