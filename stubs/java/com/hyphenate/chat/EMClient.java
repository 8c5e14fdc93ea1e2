// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): process-wide client holding the login state, the listeners and the two managers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    static final int ERROR_INVALID_USER_OR_TOKEN = 101;
    static final int ERROR_ALREADY_LOGGED_IN = 200;

    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Connected only means logged in here; there is no network link behind it.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    String currentUser() {
        return currentUser;
    }

    /**
     * Runs synchronously. Empty user or token: onError(101, ...). Already logged in as another
     * user: onError(200, ...). Logging in again as the same user just succeeds. Otherwise the
     * client becomes connected, listeners get onConnected, then the callback gets onSuccess.
     */
    public void loginWithToken(String username, String token, EMCallBack callback) {
        // Any non-empty token is accepted; nothing checks it against a server, unlike the SDK.
        if (username == null || username.isEmpty() || token == null || token.isEmpty()) {
            callback.onError(ERROR_INVALID_USER_OR_TOKEN, "username or token is empty");
            return;
        }
        String previous;
        synchronized (this) {
            previous = currentUser;
            if (previous == null) {
                currentUser = username;
            }
        }
        if (previous != null) {
            if (previous.equals(username)) {
                callback.onSuccess();
            } else {
                callback.onError(ERROR_ALREADY_LOGGED_IN, "already logged in as another user");
            }
            return;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /**
     * Runs synchronously. Leaves all rooms and disconnects; if the client was connected,
     * listeners get onDisconnected(0). The callback always gets onSuccess. Stored messages stay.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here; in the SDK it unbinds the device from push notifications.
        boolean wasConnected;
        synchronized (this) {
            wasConnected = currentUser != null;
            currentUser = null;
        }
        chatRoomManager.leaveAll();
        if (wasConnected) {
            for (EMConnectionListener listener : connectionListeners) {
                listener.onDisconnected(0);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
