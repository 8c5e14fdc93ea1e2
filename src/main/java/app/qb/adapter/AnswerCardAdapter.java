/*
 * Renders one answer-card block for a question group: the group's type name as the title and a
 * six-column grid of question numbers beneath it. The ExamBean is supplied through setExam or the
 * public field before binding. bindEmptyView flattens material-type groups by one level, so the
 * grid numbers every sub-question rather than every material.
 */
package app.qb.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import java.util.ArrayList;
import java.util.List;

import app.annotation.EmptyDelegateAdapter;
import app.annotation.QuickViewHolder;

/**
 * 答案卡
 */
public class AnswerCardAdapter extends EmptyDelegateAdapter {
    /**
     * Read on each bind; while it is null, the title and grid are left untouched.
     */
    public ExamBean exam;

    public AnswerCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return com.garrotec.lyjy.R.layout.item_qb_answer_card;
    }

    @Override
    public void bindEmptyView(QuickViewHolder holder, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        RecyclerView recyclerView = holder.getView(com.garrotec.lyjy.R.id.recyclerView);

        if(exam != null) {
            tvTitle.setText(exam.getTypeName());

            if (exam.getChildren() != null) {
                /**
                 * Type: 1单选 2多选 3判断 4填空 5问答 6材料
                 */
                List<ExamBean> data = new ArrayList<>();
                // Type 6 nests its questions one level deeper. For example, two materials with 3
                // and 2 sub-questions give a grid of 5 cells numbered 1 to 5.
                if (exam.getType() == 6) {
                    for (int i = 0; i < exam.getChildren().size(); i++) {
                        data.addAll(exam.getChildren().get(i).getChildren());
                    }
                } else {
                    data.addAll(exam.getChildren());
                }

                AnswerCardGridAdapter adapter = new AnswerCardGridAdapter(context, data);
                // Six columns match AnswerCardGridAdapter, which sizes each cell to one sixth of
                // the screen width.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public void setExam(ExamBean exam) {
        this.exam = exam;
    }
}
