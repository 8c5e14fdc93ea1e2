/*
 * Binds a paper name into each row and makes the row open QBExamLxActivity. The launch reads mode
 * and subjectId at tap time, so setMode and setSubjectId take effect even on rows that are already
 * bound.
 */
package app.qb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.qb.QBExamLxActivity;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

import answering.mode.AnswerMode;
import app.annotation.BindingRecyclerAdapter;
import app.click.ClickUtils;
import app.databinding.ItemQbNodeBinding;

/**
 * Papers holding favourite or wrong questions. A tap practises those questions of the paper:
 * favourites (PARAM_TYPE 1) or wrong answers (PARAM_TYPE 2), as the mode says.
 */
public class SubjectAdapter extends BindingRecyclerAdapter<ItemQbNodeBinding, QBBean> {
    /**
     * Any value other than FAVORITE leads to PARAM_TYPE 2.
     */
    public AnswerMode mode = AnswerMode.FAVORITE;
    /**
     * Stays null until setSubjectId is called, and is then sent as PARAM_ID for every row.
     */
    public String subjectId;

    public SubjectAdapter(Activity activity, List<QBBean> datas) {
        super(activity, datas);
    }

    public void setMode(AnswerMode mode) {
        this.mode = mode;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public void createItemView() {
        // Inflated without a parent, so the inflater does not apply the root's layout params.
        vb = ItemQbNodeBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbNodeBinding binding, QBBean bean, int position) {
        binding.tvName.setText(bean.getName());
        ClickUtils.setOnClick(binding.layoutItem, v -> {
            Intent intent = new Intent(mContext, QBExamLxActivity.class);
            intent.putExtra("PARAM_TYPE", mode == AnswerMode.FAVORITE ? 1 : 2);
            intent.putExtra("PARAM_TITLE", bean.getName());
            intent.putExtra("PARAM_ID", subjectId);
            // PARAM_ID2 carries the tapped paper, while PARAM_ID carries the subject that all rows
            // share.
            intent.putExtra("PARAM_ID2", bean.getChildExamId());
            mContext.startActivity(intent);
        });
    }
}
