/*
 * Fills a compact question row with the question text, the date part of its creation time and an
 * answered/unanswered status. Both the status text and its colour follow the item's answered flag.
 */
package app.adapter3;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;

import java.util.List;

import app.databinding.ItemQuestionBinding;

import app.annotation.BindingRecyclerAdapter;

/**
 * 问题列表
 */
public class QuestionListAdapter extends BindingRecyclerAdapter<ItemQuestionBinding, QuestionListBean.Items> {

    public QuestionListAdapter(Activity activity, List<QuestionListBean.Items> list) {
        super(activity, list);
    }

    @Override
    public void createItemView() {
        vb = ItemQuestionBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQuestionBinding itemViewBinding, QuestionListBean.Items item, int position) {
        itemViewBinding.tvQuestion.setText(item.getQuestionText());
        // Only the date before "T" is kept.
        String date = item.getCreationTime().split("T")[0];
        itemViewBinding.tvDate.setText(date);
        // Each branch sets both the text and the colour, so a reused row never keeps the other
        // state's colour.
        if (item.isAnwser()) {
            itemViewBinding.tvStatus.setText("已回答");
            itemViewBinding.tvStatus.setTextColor(Color.parseColor("#DE3E29"));
        } else {
            itemViewBinding.tvStatus.setText("未回答");
            itemViewBinding.tvStatus.setTextColor(Color.parseColor("#0384FC"));
        }
    }
}
