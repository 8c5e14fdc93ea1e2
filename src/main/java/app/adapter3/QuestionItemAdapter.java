/*
 * Fills a question-and-answer row: the question text led by an inline question-mark icon, the
 * teacher's avatar and name, a subject name, a formatted date, a view count and the answer.
 * createItemView inflates the row binding into the inherited vb field, and convert fills it for
 * each item.
 */
package app.adapter3;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.databinding.ItemQuestionDetailBinding;

import app.util.SpUtils;

import app.annotation.BindingRecyclerAdapter;

/**
 * 问答列表
 */
public class QuestionItemAdapter extends BindingRecyclerAdapter<ItemQuestionDetailBinding, QuestionListBean.Items> {

    public QuestionItemAdapter(Activity activity, List<QuestionListBean.Items> list) {
        super(activity, list);
    }

    @Override
    public void createItemView() {
        vb = ItemQuestionDetailBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQuestionDetailBinding itemViewBinding, QuestionListBean.Items item, int position) {
        // 问号图标
        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_wen);
        // Four leading spaces are added, and the span over index 1 to 2 draws the icon in place of
        // the second space. This leaves one space before the icon and two before the text.
        SpannableString spannableString = new SpannableString("    " + item.getQuestionText());
        spannableString.setSpan(imageSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 加载老师头像
        Glide.with(getContext()).load(item.getTeacherImg())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_head).error(R.drawable.default_head)).into(itemViewBinding.ivTeacherHead);
        // The teacher name view is collapsed when the name is empty.
        itemViewBinding.tvTeacherName.setVisibility(!TextUtils.isEmpty(item.getTeacherName()) ? View.VISIBLE : View.GONE);
        itemViewBinding.tvTeacherName.setText(item.getTeacherName());
        // The subject name comes from a shared-preference key, not from the item, so every row
        // shows the same value.
        itemViewBinding.tvSubjectName.setText(SpUtils.getString("SP_SUBJECT_NAME"));
        itemViewBinding.tvQuestion.setText(spannableString);
        // Characters 0–4, 5–7 and 8–10 are read as year, month and day, turning yyyy-MM-dd... into
        // yyyy年MM月dd日. The creation time must therefore have at least 10 characters.
        itemViewBinding.tvDate.setText(String.format("%s年%s月%s日", item.getCreationTime().substring(0, 4), item.getCreationTime().substring(5, 7), item.getCreationTime().substring(8, 10)));
        itemViewBinding.tvViewCount.setText(String.format("%d浏览", item.getViewCount()));
        // An answer is parsed as HTML. Unanswered rows hide the answer block, though placeholder
        // text is still set.
        if (item.isAnwser()){
            itemViewBinding.tvAnswer.setText(Html.fromHtml(item.getQuestionAnwser()));
            itemViewBinding.layoutAnswer.setVisibility(View.VISIBLE);
        }else {
            itemViewBinding.tvAnswer.setText("暂无回答！");
            itemViewBinding.layoutAnswer.setVisibility(View.GONE);
        }
    }

}
