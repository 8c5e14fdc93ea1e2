/*
 * Fills one row of a comment's reply list: avatar, display name, date, an optional "@" reply
 * target, the text and a reply count. createItemView stores a newly inflated comment-row binding
 * in the inherited vb field. convert then fills a given binding from one GetDetailListBean.Items
 * entry.
 */
package app.adapter3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;

import java.util.List;

import app.databinding.ItemCommentBinding;

import app.annotation.BindingRecyclerAdapter;

import app.image.ImageLoader;

/**
 * 评论回复列表
 */
public class CommentDetailAdapter extends BindingRecyclerAdapter<ItemCommentBinding, GetDetailListBean.Items> {

    public CommentDetailAdapter(Activity activity, List<GetDetailListBean.Items> list) {
        super(activity, list);
    }

    @Override
    public void createItemView() {
        vb = ItemCommentBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemCommentBinding itemViewBinding, GetDetailListBean.Items item, int position) {
        // 图片
        ImageLoader.load(item.getStudentHeadImg(), R.mipmap.icon_head_shot,itemViewBinding.ivHead);
        // 昵称
        if (TextUtils.isEmpty(item.getStudentNickName())) {
            // 账号
            if (TextUtils.isEmpty(item.getStudentAccount())){

                // The name falls back from nickname to account to a fixed anonymous label. For
                // example, an empty nickname with account "abc" shows "abc".
                itemViewBinding.tvName.setText("匿名用户");
            }else {
                itemViewBinding.tvName.setText(item.getStudentAccount());
            }
        } else {
            itemViewBinding.tvName.setText(item.getStudentNickName());
        }
        // 时间
        String date = item.getCreationTime().split("T")[0];
        // Only the part before the first "T" is kept, so a yyyy-MM-ddTHH:mm:ss timestamp shows as
        // yyyy-MM-dd. A timestamp without "T" is shown whole.
        itemViewBinding.tvDate.setText(date);
        // 回复的人
        if (TextUtils.isEmpty(item.getToStudentNickName())) {
            if (TextUtils.isEmpty(item.getToStudentAccount())){
                // The label and the target are hidden together only when both the target's
                // nickname and account are empty. The other branches set them visible again so
                // that a reused row does not stay hidden.
                itemViewBinding.tvReplyLabel.setVisibility(View.GONE);
                itemViewBinding.tvReplyTo.setVisibility(View.GONE);
                
            }else {
                itemViewBinding.tvReplyLabel.setVisibility(View.VISIBLE);
                itemViewBinding.tvReplyTo.setVisibility(View.VISIBLE);
                itemViewBinding.tvReplyTo.setText("@"+item.getToStudentAccount());
            }
        } else {
            itemViewBinding.tvReplyLabel.setVisibility(View.VISIBLE);
            itemViewBinding.tvReplyTo.setVisibility(View.VISIBLE);
            // The reply target prefers the nickname over the account and is always prefixed with
            // "@".
            itemViewBinding.tvReplyTo.setText("@"+item.getToStudentNickName());
        }
        // 内容
        itemViewBinding.tvContent.setText(item.getCommentText());
        //评论回复数
        itemViewBinding.tvReplyCount.setText(item.getCommentCount() + "回复>");
    }
}
