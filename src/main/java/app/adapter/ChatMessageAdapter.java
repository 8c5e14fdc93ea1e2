/*
 * Binds chat messages into rows that show a left bubble, a right bubble or neither, and never both
 * at once. A message whose user id equals the id read from UserSession at construction goes right,
 * most others go left, and one case hides both. Each shown bubble gets its sender name, or the
 * 匿名用户 label when the name is empty, and gets its text through bindContent, which also attaches a
 * long-press copy menu. The only-own-messages flag is read from SpUtils on every bind, so a change
 * takes effect the next time rows are bound.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ChatMessageItemBinding;
import app.util.AppUtils;
import app.util.SpUtils;
import app.util.UserSession;

import app.click.ClickUtils;

import com.garrotec.lyjy.im.model.MsgBody;

import java.util.List;

public class ChatMessageAdapter extends BindingRecyclerAdapter<ChatMessageItemBinding, MsgBody> {
    /**
     * Read once in the constructor. If the session user changes later, rows keep comparing against
     * the old id until a new adapter is built.
     */
    public String currentUserId;

    public ChatMessageAdapter(Activity activity, List<MsgBody> list) {
        super(activity, list);
        this.currentUserId = "";
        this.currentUserId = UserSession.getUserId();
    }

    private void copyText(TextView textView, DialogInterface dialog, int which) {
        AppUtils.copyToClipboard(getContext(), textView);
    }

    /**
     * The long-click handler returns true, which for a standard long-click listener marks the
     * press as handled. It opens a one-entry dialog (复制) whose choice hands the same text view to
     * AppUtils.copyToClipboard.
     */
    private boolean showCopyMenu(TextView textView, View view) {
        new AlertDialog.Builder(getContext()).setItems(new String[]{"复制"}, (dialog, which) -> {
            copyText(textView, dialog, which);
        }).show();
        return true;
    }

    @Override
    public void createItemView() {
        vb = ChatMessageItemBinding.inflate(LayoutInflater.from(mContext));
    }


    // Own messages go on the right; messages of others from another tenant are skipped when only own messages are shown
    @Override
    public void convert(ChatMessageItemBinding binding, MsgBody msgBody, int position) {
        // Read on every bind and not cached.
        boolean onlyShowSelfMessages = SpUtils.getBoolean("isOnlyShowSelfMessage");
        String tenantId = UserSession.getTenantId();
        // Same tenant: own messages go right and every other message goes left, whatever the flag
        // says.
        if (TextUtils.equals(tenantId, msgBody.getTenantId())) {
            // An empty user id never counts as the current user's, so such a message lands on the
            // left.
            if (!TextUtils.isEmpty(msgBody.getUserId()) && msgBody.getUserId().equals(this.currentUserId)) {
                if (TextUtils.isEmpty(msgBody.getUserName())) {
                    binding.rightName.setText("匿名用户");
                } else {
                    binding.rightName.setText(msgBody.getUserName());
                }
                binding.leftLayout.setVisibility(View.GONE);
                binding.rightLayout.setVisibility(View.VISIBLE);
                bindContent(binding.rightContent, msgBody.getContent());
            } else {
                if (TextUtils.isEmpty(msgBody.getUserName())) {
                    binding.leftName.setText("匿名用户");
                } else {
                    binding.leftName.setText(msgBody.getUserName());
                }
                binding.leftLayout.setVisibility(View.VISIBLE);
                binding.rightLayout.setVisibility(View.GONE);
                bindContent(binding.leftContent, msgBody.getContent());
            }
        } else if (!TextUtils.isEmpty(msgBody.getUserId()) && msgBody.getUserId().equals(this.currentUserId)) {
            if (TextUtils.isEmpty(msgBody.getUserName())) {
                binding.rightName.setText("匿名用户");
            } else {
                binding.rightName.setText(msgBody.getUserName());
            }
            binding.leftLayout.setVisibility(View.GONE);
            binding.rightLayout.setVisibility(View.VISIBLE);
            bindContent(binding.rightContent, msgBody.getContent());
        } else if (!onlyShowSelfMessages) {
            if (TextUtils.isEmpty(msgBody.getUserName())) {
                binding.leftName.setText("匿名用户");
            } else {
                binding.leftName.setText(msgBody.getUserName());
            }
            binding.leftLayout.setVisibility(View.VISIBLE);
            binding.rightLayout.setVisibility(View.GONE);
            bindContent(binding.leftContent, msgBody.getContent());
        } else {
            binding.leftLayout.setVisibility(View.GONE);
            binding.rightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every bind, so the long-press listener is replaced each time and always refers to
     * this row's content view.
     */
    public final void bindContent(TextView textView, String content) {
        textView.setText(content);
        ClickUtils.setOnLongClick(textView, view -> showCopyMenu(textView, view));
    }
}
