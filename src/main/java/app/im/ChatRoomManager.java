/*
 * Wraps the Hyphenate chat-room calls for one current room: joining records the room id that
 * ImManager.sendSystemNotice reads, and leaving asks the SDK to exit. History fetching parses a
 * page of chat-room messages through ImManager.parseMessage, keeps those sent in the last two
 * hours and hands them to the caller on the main thread.
 */
package app.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMMessage;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.im.model.MsgBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserSession;

/**
 * 聊天室管理（进入/退出聊天室）
 */
public class ChatRoomManager {

    /**
     * Room id of the latest join attempt; set before the SDK call and reset to an empty string if
     * that join fails.
     */
    private String currentRoomId;
    /**
     * Main-looper handler that moves SDK callback results onto the UI thread before toasting or
     * calling back.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holder class: the JVM creates the instance the first time getInstance touches
     * ChatRoomHolder, giving a lazily created shared manager without locking.
     */
    public static class ChatRoomHolder {
        public static ChatRoomManager instance = new ChatRoomManager();
    }

    public static ChatRoomManager getInstance() {
        return ChatRoomHolder.instance;
    }

    public ChatRoomManager() {
    }

    public String getRoomId() {
        return currentRoomId;
    }

    /**
     * 获取聊天室的历史消息
     */
    public void fetchHistory(String roomId, int count, ChatRoomManager.HistoryCallback callback) {
        LogUtils.logWarn("获取聊天室消息记录>>" + roomId);
        // Results are delivered on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        EMClient.getInstance().chatManager().asyncFetchHistoryMessage(roomId, EMConversation.EMConversationType.ChatRoom,
                count, "", new EMValueCallBack<EMCursorResult<EMMessage>>() {
                    @Override
                    public void onSuccess(EMCursorResult<EMMessage> value) {
                        // An empty or missing page returns here, so onHistory is not called for
                        // it.
                        if (value == null || value.getData() == null || value.getData().size() == 0) {
                            return;
                        }
                        LogUtils.logWarn("实际历史消息>>" + value.getData().size());
                        List<MsgBody> parsed = toMsgBodies(value.getData());
                        List<MsgBody> msgBodyList = new ArrayList<>();
                        if (parsed.size() > 0) {
                            int i = 0;
                            // Keeps messages whose sendTime is less than 2*60*60*1000 = 7,200,000
                            // ms before now; one sent three hours ago gives 10,800,000 and is
                            // dropped, while a future sendTime gives a negative gap and is kept.
                            while (i < parsed.size()) {
                                //排除聊天历史(2小时之前)
                                if (System.currentTimeMillis() - parsed.get(i).getSendTime() < 2 * 60 * 60 * 1000) {
                                    msgBodyList.add(parsed.get(i));
                                    i++;
                                } else {
                                    i++;
                                }
                            }
                        }
                        LogUtils.logWarn("可用历史消息>>" + msgBodyList.size());
                        // The list may be empty if every message was older than two hours;
                        // onHistory is still called with it.
                        handler.post(() -> callback.onHistory(msgBodyList));
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // Errors are only logged; the callback is not invoked.
                        LogUtils.logWarn("onError>>" + error + "," + errorMsg);
                    }
                });
    }

    /**
     * Reverses the SDK list in place, then inserts each parsed body at the front, so the two
     * reversals cancel: [a, b, c] becomes [c, b, a], and front insertion gives [a, b, c] again.
     * Bodies parseMessage returns null for are dropped.
     */
    private List<MsgBody> toMsgBodies(List<EMMessage> messages) {
        Collections.reverse(messages);
        List<MsgBody> msgBodyList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            MsgBody msgBody = ImManager.getInstance().parseMessage(messages.get(i));
            if (msgBody != null) {
                msgBodyList.add(0, msgBody);
            }
        }
        return msgBodyList;
    }

    public interface HistoryCallback {
        void onHistory(List<MsgBody> messages);
    }

    /**
     * 加入聊天室
     */
    public void joinChatRoom(String roomId, ChatRoomManager.ChatRoomCallback callback) {
        // Without a user id the join is skipped silently and neither callback fires.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        currentRoomId = roomId;
        LogUtils.logWarn("正在加入聊天室...");
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                LogUtils.logWarn("加入聊天室成功>>" + roomId);
                // Called straight from the SDK callback, not posted through the handler.
                callback.onJoined();
            }

            @Override
            public void onError(int error, String errorMsg) {
                LogUtils.logWarn("加入聊天室失败>>" + error);
                currentRoomId = "";
                ImManager.getInstance().sendSystemNotice("加入聊天室失败:" + error + "," + errorMsg + "，请尝试重新进入或重新登录解决");
                handler.post(() -> {
                    ToastUtils.show(App.getInstance(), "加入聊天室失败");
                    callback.onJoinFailed(error, errorMsg);
                });
            }
        });
    }

    /**
     * 退出聊天室
     */
    public void leaveChatRoom(String roomId) {
        LogUtils.logWarn("退出聊天室...");
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
        LogUtils.logWarn("退出聊天室成功>>" + roomId);
    }

    public interface ChatRoomCallback {
        void onJoined();

        /**
         * 加入聊天室失败
         */
        void onJoinFailed(int errorCode, String errorDesc);
    }
}
