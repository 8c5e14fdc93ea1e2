// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): a message with a body, string attributes and a chat type; the id is set when it is sent.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    String msgId;
    String from;
    String to;
    long msgTime;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    /**
     * Only string attributes exist here; the SDK's message also takes int, long, boolean and JSON
     * attributes.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    // transient: kept out of Gson output (the app logs messages as JSON).
    transient EMCallBack statusCallback;

    private EMMessage() {
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** Null until the message has been sent. */
    public String getMsgId() {
        return msgId;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** Null when the attribute was never set. */
    public String getStringAttribute(String name) {
        return attributes.get(name);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }
}
