/*
 * Fills top-level comment rows with avatar, display name, date, text and reply count, using the
 * same row layout as the reply list but with no reply-target part. The activity passed to the
 * constructor is also kept in its own field, and createItemView builds its inflater from it.
 */
package app.adapter3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.answering.model.GetListBean;

import java.util.List;

import app.databinding.ItemCommentBinding;

import app.annotation.BindingRecyclerAdapter;

import app.image.ImageLoader;

/**
 * 评论列表
 */
public class CommentListAdapter extends BindingRecyclerAdapter<ItemCommentBinding, GetListBean.Items> {
    /**
     * Kept so createItemView can inflate with this activity rather than an inherited context.
     */
    public Activity activity;
    public CommentListAdapter(Activity activity,List<GetListBean.Items> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public void createItemView() {
        vb = ItemCommentBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void convert(ItemCommentBinding itemViewBinding, GetListBean.Items item, int position) {
        // 图片
        ImageLoader.load(item.getStudentHeadImg(), R.mipmap.icon_head_shot,itemViewBinding.ivHead);
        // 昵称
        if (TextUtils.isEmpty(item.getStudentNickName())) {
            if (TextUtils.isEmpty(item.getStudentAccount())){
                // The name falls back from nickname to account to a fixed anonymous label when
                // both are empty.
                itemViewBinding.tvName.setText("匿名用户");
            }else {
                itemViewBinding.tvName.setText(item.getStudentAccount());
            }
        } else {
            itemViewBinding.tvName.setText(item.getStudentNickName());
        }
        // 时间
        String date = item.getCreationTime().split("T")[0];
        // Only the date before "T" is shown, so a yyyy-MM-ddTHH:mm:ss value shows as yyyy-MM-dd.
        itemViewBinding.tvDate.setText(date);
        // 内容
        itemViewBinding.tvContent.setText(item.getCommentText());
        //评论回复数
        itemViewBinding.tvReplyCount.setText(item.getCommentCount() + "回复>");
    }
}
