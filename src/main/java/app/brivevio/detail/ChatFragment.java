/*
 * Shows a live room's chat list and sends typed messages into it, driven by events. A
 * GET_CHATROOM_ID_SUCCESS event stores the room id and, for a live stream with a login token,
 * connects to IM. Once connected the fragment joins the room and then asks for history.
 * CHAT_NEW_MESSAGE events append incoming messages, and ENTER_LIVE_RECORD or onDestroy leave the
 * room. The messages list is shared by the adapter, the send callback, incoming events and
 * history, and an empty chatRoomId means no room is in use.
 */
package app.brivevio.detail;

import app.click.ClickUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ChatMessageAdapter;
import app.annotation.BaseFragment;
import app.databinding.ChatBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.im.ChatRoomManager;
import app.im.ImManager;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.garrotec.lyjy.im.model.MsgBody;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment<ChatBinding> {
    /**
     * The adapter is built on this same list in initView, so it is changed in place and the
     * adapter is notified; assigning a new list would leave the adapter on the old one.
     */
    public List<MsgBody> messages = new ArrayList<>();
    /**
     * sendMessage, startChatIfLive and leaveRoom all test this for emptiness before acting, so ""
     * stands for "not in a room".
     */
    public String chatRoomId = "";
    public boolean isLive;
    public ChatMessageAdapter chatAdapter;

    @Override
    public void initBinding() {
        binding = ChatBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.sendButton, this::sendMessage);
    }

    @Override
    public void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        chatAdapter = new ChatMessageAdapter(activity, messages);
        binding.recyclerView.setAdapter(chatAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // Switching to a recorded replay leaves the room, which also blanks chatRoomId, so later
        // sends get the non-live toast.
        if (msg.type == EventType.ENTER_LIVE_RECORD) {// 回放
            LogUtils.logInfo("切换视频>>");
            leaveRoom();
        } else if (msg.type == EventType.CHAT_NEW_MESSAGE) {
            LogUtils.logInfo("收到新消息>>");
            MsgBody msgBody = (MsgBody) msg.data;
            messages.add(msgBody);
            chatAdapter.notifyDataSetChanged();
            // Scrolls to the last index, e.g. position 9 once there are 10 messages.
            binding.recyclerView.scrollToPosition(messages.size() - 1);
        } else if (msg.type == EventType.GET_CHATROOM_ID_SUCCESS) { // 直播
            LiveUrlBean liveUrlBean = (LiveUrlBean) msg.data;
            isLive = liveUrlBean.getIsLive();
            chatRoomId = liveUrlBean.getChatRoomId();
            // Chat starts only for a live stream with a room id; otherwise the id is blanked so
            // sendMessage refuses to send.
            if (isLive && !TextUtils.isEmpty(chatRoomId)) {
                startChatIfLive();
            } else { // 非直播或没有聊天室
                chatRoomId = "";
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leaveRoom();
    }

    private void sendMessage(View v) {
        if (isLive && !TextUtils.isEmpty(chatRoomId)) {
            String content = binding.messageInput.getText().toString();
            // An empty input is ignored without a toast or request.
            if (!TextUtils.isEmpty(content)) {
                MsgBody message = new MsgBody();
                message.setTargetId(chatRoomId);
                message.setUserId(UserSession.getUserId());
                message.setMsgType(1);
                message.setUserRole(2);
                message.setContentType(1);
                message.setUserName(UserSession.getUserName());
                message.setContent(content);
                message.setTenantId(UserSession.getTenantId());
                // The message is added to the list only in onSuccess, using the MsgBody the
                // callback hands back; on error the list and the typed text stay unchanged and
                // only the reason is shown.
                ImManager.getInstance().sendWithFilter(message, 1, new ImManager.SendCallback() {
                    @Override
                    public void onSuccess(MsgBody message) {
                        messages.add(message);
                        chatAdapter.notifyDataSetChanged();
                        binding.recyclerView.scrollToPosition(messages.size() - 1);
                        binding.messageInput.setText("");
                        hideKeyboard();
                    }

                    @Override
                    public void onError(MsgBody message, int code, String reason) {
                        showRequestError(reason);
                    }
                });
            }
        } else {
            ToastUtils.show(activity, "非直播状态不能互动哦~");
        }
    }

    public void registerChatListener() {
        // joinRoom is passed as the connect callback, so the room is joined only after the IM
        // connection is up.
        ImManager.getInstance().connect(this::joinRoom);
    }

    public void loadHistory() {
        // Asks for the current room's history with a limit argument of 50; the result is handed to
        // appendMessages.
        ChatRoomManager.getInstance().fetchHistory(chatRoomId, 50, this::appendMessages);
    }

    public void joinRoom() {
        // History is requested only after a successful join; onJoinFailed has no body, so a failed
        // join leaves just the messages that arrive by event.
        ChatRoomManager.getInstance().joinChatRoom(chatRoomId, new ChatRoomManager.ChatRoomCallback() {
            @Override
            public void onJoined() {
                loadHistory();
            }

            @Override
            public void onJoinFailed(int code, String reason) {
            }
        });
    }

    public void startChatIfLive() {
        // A login token is needed as well as a room id; without one no connection is tried and the
        // list stays empty.
        if (!TextUtils.isEmpty(chatRoomId) && !TextUtils.isEmpty(UserSession.getToken())) {
            registerChatListener();
        }
    }

    public void leaveRoom() {
        // The emptiness guard lets the event path and onDestroy both call this: the second call
        // finds "" and skips leaveChatRoom.
        if (!TextUtils.isEmpty(chatRoomId)) {
            ChatRoomManager.getInstance().leaveChatRoom(chatRoomId);
            chatRoomId = "";
        }
    }

    private void appendMessages(List<MsgBody> history) {
        // History goes above what is already listed, so messages received before it arrives stay
        // below the older ones.
        messages.addAll(0, history);
        chatAdapter.notifyDataSetChanged();
        // Example: 3 live messages plus 50 history entries make 53 items, so the list scrolls to
        // index 52.
        binding.recyclerView.scrollToPosition(messages.size() - 1);
    }
}
