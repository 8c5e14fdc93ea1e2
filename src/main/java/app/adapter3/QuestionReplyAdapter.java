/*
 * Fills a follow-up thread row with a tag marking the entry as a question or an answer, the remark
 * text and its date. The activity is kept in its own field to inflate rows and load the tag
 * backgrounds.
 */
package app.adapter3;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.answering.model.QuestionReplays;

import java.util.List;

import app.databinding.ItemQuestionReplyBinding;

import app.annotation.BindingRecyclerAdapter;

/**
 * 问题追问回复列表
 */
public class QuestionReplyAdapter extends BindingRecyclerAdapter<ItemQuestionReplyBinding, QuestionReplays> {
    public Activity activity;
    public QuestionReplyAdapter(Activity activity,List<QuestionReplays> list) {
        super(activity, list);
        this.activity =activity;
    }

    @Override
    public void createItemView() {
        vb = ItemQuestionReplyBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void convert(ItemQuestionReplyBinding itemViewBinding, QuestionReplays item, int position) {
        // replayEnum 0 marks a question, and any other value is treated as an answer.
        if (item.getReplayEnum() == 0){
            itemViewBinding.tvTag.setText("问");
            itemViewBinding.tvTag.setBackground(activity.getDrawable(R.drawable.bg_question_ask));
        }else {
            itemViewBinding.tvTag.setText("答");
            itemViewBinding.tvTag.setBackground(activity.getDrawable(R.drawable.bg_question_answer));
        }
        itemViewBinding.tvContent.setText(item.getRemark());
        // Only the part of the creation time before "T" is shown, as yyyy-MM-dd.
        itemViewBinding.tvDate.setText(item.getCreationTime().split("T")[0]);
    }
}
