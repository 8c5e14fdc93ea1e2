/*
 * Mirrors the message-listener events with one static method each, taking the listener and the
 * event's data. Every body is empty, so a call has no effect and never reads or changes the lists.
 */
package app.hyphenate.listeners;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 默认消息监听器，各方法均为空实现。
 */
public final class MessageListenerDefaults {
    public static void notifyConversationsUpdated(EMMessageListener listener) {
    }

    /**
     * The List parameters are raw, so a list of any element type is accepted without a
     * compile-time check.
     */
    public static void notifyCmdMessagesReceived(EMMessageListener listener, List messages) {
    }

    public static void notifyMessagesDelivered(EMMessageListener listener, List messages) {
    }

    public static void notifyMessagesRead(EMMessageListener listener, List messages) {
    }

    /**
     * Kept for the deprecated status callback. Like the others, it discards both message and
     * change.
     */
    @Deprecated
    public static void notifyMessageStatusChanged(EMMessageListener listener, EMMessage message, Object change) {
    }

    public static void notifyMessagesReceived(EMMessageListener listener, List messages) {
    }

    public static void notifyMessagesRecalled(EMMessageListener listener, List messages) {
    }
}
