/*
 * Offers one static method per connection event (account removed, connected, disconnected), and
 * each ignores its listener and arguments and returns at once.
 */
package app.hyphenate.listeners;

import com.hyphenate.EMConnectionListener;

/**
 * 默认连接监听器，各方法均为空实现。
 */
public final class ConnectionListenerDefaults {
    public static void notifyAccountRemoved(EMConnectionListener listener) {
    }

    public static void notifyConnected(EMConnectionListener listener) {
    }

    public static void notifyDisconnected(EMConnectionListener listener, int reason) {
    }
}
