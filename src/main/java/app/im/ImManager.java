/*
 * Holds the app's single link to the Hyphenate IM client: logging in with the session token,
 * registering one connection listener and one message listener, and logging out. Incoming text
 * messages carry a MsgBody as JSON in their "extra" attribute; parseMessage rebuilds it and each
 * one is posted as a CHAT_NEW_MESSAGE event. Outgoing messages pass through sendWithFilter, an
 * optional server word check, then doSend, which reports status on the main thread. System notices
 * are only posted locally as events, tied to ChatRoomManager's current room id.
 */
package app.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.event.EventMessage;
import app.event.EventType;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.im.model.MsgBody;
import com.garrotec.lyjy.im.model.MsgExtraBody;
import com.garrotec.lyjy.ui.common.model.CheckIllegalWordBean;

import java.util.List;

import app.api.CategoryApi;
import app.network.JsonUtil;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserSession;

/**
 * IM消息管理（单例）
 */
public class ImManager {

    /**
     * Main-looper handler, created by the first doSend and reused for every later send status
     * callback.
     */
    private Handler handler;
    /**
     * The null check in registerMessageListener keeps a second listener from being added;
     * disconnect removes it and sets this back to null.
     */
    public EMMessageListener messageListener;
    /**
     * Created and registered once; disconnect leaves it registered, so later connect calls reuse
     * the same listener.
     */
    public EMConnectionListener connectionListener;
    /**
     * False until the first onConnected after startup or disconnect; that first call only flips
     * it, and each later onConnected posts a connected notice.
     */
    private boolean connected = false;

    public static class ImHolder {
        public static ImManager instance = new ImManager();
    }

    public static ImManager getInstance() {
        return ImHolder.instance;
    }

    public ImManager() {
    }

    /**
     * Static bridge that lets ImMessageListener reach the private handleNewMessages.
     */
    public static void dispatchMessages(ImManager imManager, List<EMMessage> messages) {
        imManager.handleNewMessages(messages);
    }

    /**
     * 处理新消息
     */
    private void handleNewMessages(List<EMMessage> messages) {
        // Each message becomes its own event; messages parseMessage returns null for are skipped,
        // so fewer events than messages can be posted.
        for (int i = 0; i < messages.size(); i++) {
            MsgBody msgBody = parseMessage(messages.get(i));
            if (msgBody != null) {
                App.postEvent(new EventMessage(EventType.CHAT_NEW_MESSAGE, msgBody));
            }
        }
    }

    /**
     * Continuation of the asynchronous word check started in sendWithFilter. A null response or a
     * blocked message ends with a toast only; the SendCallback is not called in those cases.
     */
    private void handleFilterResult(MsgBody msgBody, int chatType, SendCallback callback, Object response) {
        if (response == null) {
            ToastUtils.show(App.getInstance(), "发送失败，请重试！");
            return;
        }
        CheckIllegalWordBean bean = (CheckIllegalWordBean) response;
        if (bean.isContinue()) {
            // The server's filtered text replaces the original, so the sent JSON and the body
            // echoed to the callback carry the filtered version.
            msgBody.setContent(bean.getFilteredMsg());
            doSend(msgBody, chatType, callback);
        } else {
            ToastUtils.show(App.getInstance(), "您发送的内容包含敏感词，请修改后发送！");
        }
    }

    /**
     * 注册连接监听
     */
    public final void registerConnectionListener() {
        if (connectionListener == null) {
            connectionListener = new EMConnectionListener() {
                @Override
                public void onConnected() {
                    LogUtils.logWarn("IM已连接>>");
                    // Example: the first connect after login sets connected silently; after a drop
                    // posts the disconnect notice, the next onConnected posts the connected
                    // notice.
                    if (connected) {
                        sendSystemNotice("已连接");
                    } else {
                        connected = true;
                    }
                }

                @Override
                public void onDisconnected(int error) {
                    LogUtils.logWarn("IM已断开连接>>");
                    sendSystemNotice("已断开连接:" + error);
                }
            };
            EMClient.getInstance().addConnectionListener(connectionListener);
        }
    }

    /**
     * 注册消息监听
     */
    public final void registerMessageListener() {
        if (messageListener == null) {
            //注册消息监听
            messageListener = new ImMessageListener(this);
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    /**
     * 连接到IM
     */
    public void connect(ConnectedCallback callback) {
        // Already connected: report success at once and make sure both listeners exist, without
        // logging in again.
        if (isConnected()) {
            LogUtils.logWarn("isConnected>>true");
            callback.onConnected();
            registerConnectionListener();
            registerMessageListener();
            return;
        }
        // A missing user id or IM token returns silently; callback.onConnected does not fire and
        // no listener is registered.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(UserSession.getImToken())) {
            return;
        }
        //登录IM
        EMClient.getInstance().loginWithToken(UserSession.getImUsername(), UserSession.getImToken(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.logWarn("IM登录成功>>");
                callback.onConnected();
            }

            @Override
            public void onError(int code, String error) {
                // Login failure is only logged; callback.onConnected is not invoked.
                LogUtils.logWarn("IM登录失败>>" + code + "，" + error);
            }
        });

        //连接监听
        registerConnectionListener();
        //监听新消息
        registerMessageListener();
    }

    /**
     * 断开与IM的连接
     */
    public void disconnect() {
        // Only the message listener is removed here; the connection listener stays registered with
        // the SDK.
        connected = false;
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
            LogUtils.logWarn("disconnect:移除消息监听>>");
        }
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.logWarn("disconnect:success");
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.logWarn("disconnect:error:" + code + "," + error);
            }
        });
    }

    /**
     * 是否处于登录状态
     */
    public boolean isConnected() {
        // Reads the SDK's live connection state, not the local connected flag.
        return EMClient.getInstance().isConnected();
    }

    /**
     * 发送消息
     */
    public void sendMessage(MsgBody msgBody) {
        // Chat-room send (chatType 2); on success the sent body is posted as a CHAT_NEW_MESSAGE
        // event with an extra true argument, and errors become a toast.
        sendWithFilter(msgBody, 2, new SendCallback() {
            @Override
            public void onSuccess(MsgBody msgBody) {
                App.postEvent(new EventMessage(EventType.CHAT_NEW_MESSAGE, msgBody, true));
            }

            @Override
            public void onError(MsgBody msgBody, int error, String errorMsg) {
                ToastUtils.show(App.getInstance(), "消息发送失败:" + errorMsg);
            }
        });
    }

    public final void doSend(MsgBody msgBody, int chatType, SendCallback callback) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Stamped before serialization so the JSON in the extra attribute carries the send time,
        // which fetchHistory's two-hour filter reads after parsing.
        msgBody.setSendTime(System.currentTimeMillis());

        LogUtils.logWarn("sendMsg>>" + msgBody.getTargetId());
        // The text body is a fixed placeholder; the real content travels as MsgBody JSON in the
        // extra attribute, which parseMessage reads back.
        EMMessage message = EMMessage.createTxtSendMessage("消息", msgBody.getTargetId());
        message.setAttribute("extra", JsonUtil.toJson(msgBody));
        // chatType values outside 0 to 2 keep whatever chat type createTxtSendMessage set.
        switch (chatType) {
            case 0://ChatType.Chat:
                //user chat
                message.setChatType(EMMessage.ChatType.Chat);
                break;
            case 1://ChatType.GroupChat:
                //group chat
                message.setChatType(EMMessage.ChatType.GroupChat);
                break;
            case 2://EMMessage.ChatType.ChatRoom:
                //chat room
                message.setChatType(EMMessage.ChatType.ChatRoom);
                break;
        }
        //设置消息状态回调
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.logWarn("消息发送成功>>" + JsonUtil.toJson(message));
                // The body takes the SDK-assigned message id, and its extra is parsed from
                // contentExtra as parseMessage does for received messages, so sent and received
                // bodies end up with the same fields.
                msgBody.setMsgId(message.getMsgId());
                if (!TextUtils.isEmpty(msgBody.getContentExtra())) {
                    MsgExtraBody extraBody = JsonUtil.parseObject(msgBody.getContentExtra(), MsgExtraBody.class);
                    msgBody.setExtra(extraBody);
                }
                handler.post(() -> callback.onSuccess(msgBody));
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.logWarn("error>>" + code + "," + error);
                handler.post(() -> {
                    // Code 219 only shows the muted toast; callback.onError is not called for it.
                    if (code == 219) {
                        //219：已被禁言
                        ToastUtils.show(App.getInstance(), "你已被禁言");
                    } else {
                        callback.onError(msgBody, code, error);
                    }
                });
            }
        });

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 敏感词过滤与发送
     */
    public void sendWithFilter(MsgBody msgBody, int chatType, SendCallback callback) {
        // A message without a target is rejected with a toast before any network call; the
        // callback is not invoked.
        if (TextUtils.isEmpty(msgBody.getTargetId())) {
            ToastUtils.show(App.getInstance(), "消息发送失败:-1");
            return;
        }
        //文字消息，进行敏感词过滤
        if (msgBody.getContentType() == 1 && !TextUtils.isEmpty(msgBody.getContent())) {
            // Only non-empty text content (contentType 1) goes through the server word check, and
            // handleFilterResult then decides whether to send; everything else goes straight to
            // doSend.
            CategoryApi.checkIllegalWord(msgBody.getContent(), response -> handleFilterResult(msgBody, chatType, callback, response));
        } else {
            doSend(msgBody, chatType, callback);
        }
    }

    /**
     * 发送聊天消息
     */
    public void sendChatMessage(MsgBody msgBody, SendCallback callback) {
        sendWithFilter(msgBody, 0, callback);
    }

    /**
     * 发送系统提示
     */
    public void sendSystemNotice(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Notices need a current room id from ChatRoomManager; with none, nothing is posted.
        if (TextUtils.isEmpty(ChatRoomManager.getInstance().getRoomId())) {
            return;
        }
        // Built locally and posted as a new-message event, never sent through the IM SDK; its
        // msgId is the current time in milliseconds as text.
        MsgBody msgBody = new MsgBody();
        msgBody.setMsgId("" + System.currentTimeMillis());
        msgBody.setTargetId(ChatRoomManager.getInstance().getRoomId());// toUserId
        msgBody.setUserId("");// fromUserId
        msgBody.setUserRole(0);
        msgBody.setMsgType(2);
        msgBody.setContentType(0);
        msgBody.setContent(content);

        App.postEvent(new EventMessage(EventType.CHAT_NEW_MESSAGE, msgBody));
    }

    /**
     * 解析IM收到的消息
     */
    public MsgBody parseMessage(EMMessage emMessage) {
        MsgBody msgBody = null;
        try {
            // Only text messages with a non-empty extra attribute are parsed; anything else yields
            // null. Any exception is logged and swallowed, and if it comes after the JSON parse
            // the partly processed body is still returned.
            if (emMessage.getBody() instanceof EMTextMessageBody) {
                String body = emMessage.getStringAttribute("extra");
                LogUtils.logWarn("新消息>>" + body);
                if (!TextUtils.isEmpty(body)) {
                    msgBody = JsonUtil.parseObject(body, MsgBody.class);
                    //本机构的消息使用IM消息ID
                    if (msgBody.getTenantId().equalsIgnoreCase(UserSession.getTenantId()) ||
                            UserSession.getTenantId().equalsIgnoreCase("CFF5C8A3-FB92-D211-6219-39F8D1B82F06")) {
                        // The IM-assigned id replaces the JSON msgId when the sender's tenant
                        // matches the session tenant, ignoring case, or when the session tenant
                        // equals the fixed id in the condition; otherwise the sender's msgId is
                        // kept.
                        msgBody.setMsgId(emMessage.getMsgId());
                    }
                    if (!TextUtils.isEmpty(msgBody.getContentExtra())) {
                        //解析扩展内容
                        MsgExtraBody extraBody = JsonUtil.parseObject(msgBody.getContentExtra(), MsgExtraBody.class);
                        msgBody.setExtra(extraBody);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn("新消息异常>>" + e.getMessage());
        }
        LogUtils.logWarn("新消息是否正常>>" + (msgBody != null));
        return msgBody;
    }

    public interface MessageListCallback {
        void onMessages(List<MsgBody> list);
    }

    public interface SendCallback {
        void onSuccess(MsgBody msgBody);

        void onError(MsgBody msgBody, int error, String errorMsg);
    }

    public interface ConnectedCallback {
        void onConnected();
    }
}
