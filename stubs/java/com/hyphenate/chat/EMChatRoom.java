// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): a joined chat room.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String id;

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
