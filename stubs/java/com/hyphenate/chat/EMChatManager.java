// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): in-memory message store; sending stores the message and delivers it to the listeners unless it comes from the logged-in user.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMChatManager {
    static final int ERROR_INVALID_PARAM = 205;

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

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
     * Runs synchronously: assigns the id, stores the message in the conversation of its
     * receiver, calls the status callback's onSuccess, then hands the message to every listener.
     * A message without a receiver fails with onError(205, ...).
     */
    public void sendMessage(EMMessage message) {
        if (message.to == null || message.to.isEmpty()) {
            if (message.statusCallback != null) {
                message.statusCallback.onError(ERROR_INVALID_PARAM, "receiver is empty");
            }
            return;
        }
        if (message.msgId == null) {
            message.msgId = System.currentTimeMillis() + "-" + NEXT_ID.getAndIncrement();
        }
        // Sending needs no login here; while logged out, from stays null.
        message.from = client.currentUser();
        message.msgTime = System.currentTimeMillis();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(message.to);
            if (conversation == null) {
                conversation = new EMConversation(message.to);
                conversations.put(message.to, conversation);
            }
            conversation.messages.add(message);
        }
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
        // The service delivers a message to the other members, not back to its sender.
        if (message.from != null && message.from.equals(client.currentUser())) {
            return;
        }
        for (EMMessageListener listener : listeners) {
            List<EMMessage> received = new ArrayList<>();
            received.add(message);
            listener.onMessageReceived(received);
        }
    }

    /**
     * Runs synchronously. Gives the last pageSize messages of the conversation, oldest first;
     * with a non-empty startMsgId, the pageSize messages sent before that one. An unknown
     * conversation gives an empty page; an empty id fails with onError(205, ...).
     */
    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type,
                                         int pageSize, String startMsgId,
                                         EMValueCallBack<EMCursorResult<EMMessage>> callback) {
        if (conversationId == null || conversationId.isEmpty()) {
            callback.onError(ERROR_INVALID_PARAM, "conversation id is empty");
            return;
        }
        List<EMMessage> page;
        synchronized (conversations) {
            EMConversation conversation = conversations.get(conversationId);
            // History holds only messages sent through this object in this process; nothing is
            // stored on disk or fetched from a server, unlike the SDK.
            List<EMMessage> all = conversation == null ? Collections.<EMMessage>emptyList() : conversation.messages;
            int end = all.size();
            // The conversation type is ignored; conversations are looked up by id alone.
            if (startMsgId != null && !startMsgId.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (startMsgId.equals(all.get(i).msgId)) {
                        end = i;
                        break;
                    }
                }
            }
            int start = Math.max(0, end - Math.max(0, pageSize));
            page = new ArrayList<>(all.subList(start, end));
        }
        callback.onSuccess(new EMCursorResult<>(page));
    }
}
