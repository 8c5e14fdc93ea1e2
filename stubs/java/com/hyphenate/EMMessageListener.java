// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): receives every message sent through the in-memory chat manager.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
