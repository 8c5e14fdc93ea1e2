/*
 * Receives message batches from the IM SDK and forwards them unchanged to ImManager, which parses
 * each and posts chat events.
 */
package app.im;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 消息监听
 */
public final class ImMessageListener implements EMMessageListener {

    public final ImManager imManager;

    public ImMessageListener(ImManager imManager) {
        this.imManager = imManager;
    }

    @Override
    public final void onMessageReceived(List<EMMessage> messages) {
        ImManager.dispatchMessages(imManager, messages);
    }
}
