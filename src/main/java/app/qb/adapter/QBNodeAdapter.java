/*
 * Lists knowledge points and routes a tap by AnswerMode. NORMAL opens the exam mode chooser;
 * FAVORITE and ERROR_BOOK open the practice activity with PARAM_TYPE 1 or 2. A user without a
 * token goes to login first. The subject, exam and resource ids come from the constructor, and
 * setMode supplies the mode before any taps.
 */
package app.qb.adapter;

import app.click.ClickUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamLxActivity;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

import answering.mode.AnswerMode;
import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemQbNodeBinding;
import app.util.UserSession;

/**
 * 题库 知识点
 */
public class QBNodeAdapter extends BindingRecyclerAdapter<ItemQbNodeBinding, QBBean> {
    public String subjectId;
    public String resourceId;
    public String examId;
    /**
     * Has no default value: setMode must run before any item is tapped, because a switch on a null
     * enum throws NullPointerException.
     */
    public AnswerMode mode;

    public QBNodeAdapter(Context context, List<QBBean> datas, String subjectId, String examId, String resourceId) {
        super(context, datas);
        this.subjectId = subjectId;
        this.examId = examId;
        this.resourceId = resourceId;
    }

    /**
     * on ItemClick
     *
     * @param bean bean
     * @param v    view
     */
    private void onItemClick(QBBean bean, View v) {
        // 去登陆
        if (TextUtils.isEmpty(UserSession.getToken())) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        Intent intent;
        switch (mode) {
            case NORMAL:
                intent = new Intent(getContext(), QBExamChooseModeActivity.class);
                // Only NORMAL opens the mode chooser and passes resourceId as PARAM_ID3.
                intent.putExtra("PARAM_TITLE", bean.getName());
                // QBExamAdapter opens the same chooser without a PARAM_TYPE extra.
                intent.putExtra("PARAM_TYPE", 1);
                intent.putExtra("PARAM_ID", subjectId);
                intent.putExtra("PARAM_ID2", bean.getChildExamId());
                intent.putExtra("PARAM_ID3", resourceId);
                getContext().startActivity(intent);
                break;
            default:
                // Only FAVORITE and ERROR_BOOK have cases here; any other non-NORMAL mode starts
                // nothing, and the tap is ignored.
                switch (mode) {
                    case FAVORITE:
                        intent = new Intent(getContext(), QBExamLxActivity.class);
                        // FAVORITE sends PARAM_TYPE 1 and ERROR_BOOK sends 2. The title, PARAM_ID
                        // and PARAM_ID2 extras are the same in both branches, and no resource id
                        // is passed in either.
                        intent.putExtra("PARAM_TYPE", 1);
                        intent.putExtra("PARAM_TITLE", bean.getName());
                        intent.putExtra("PARAM_ID", subjectId);
                        intent.putExtra("PARAM_ID2", bean.getChildExamId());
                        getContext().startActivity(intent);
                        break;
                    case ERROR_BOOK:

                        intent = new Intent(getContext(), QBExamLxActivity.class);
                        intent.putExtra("PARAM_TYPE", 2);
                        intent.putExtra("PARAM_TITLE", bean.getName());
                        intent.putExtra("PARAM_ID", subjectId);
                        intent.putExtra("PARAM_ID2", bean.getChildExamId());
                        getContext().startActivity(intent);
                        break;
                }
                break;
        }

    }

    @Override
    public void createItemView() {
        vb = ItemQbNodeBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbNodeBinding binding, QBBean bean, int position) {
        binding.tvName.setText(bean.getName());
        // The listener is reset on every bind and captures this row's bean, so a recycled view
        // opens the bean it currently shows.
        ClickUtils.setOnClick(binding.layoutItem, v -> onItemClick(bean, v));
    }

    /**
     * QBChapterAdapter calls this right after constructing the adapter and before attaching it to
     * the list.
     */
    public void setMode(AnswerMode mode) {
        this.mode = mode;
    }
}
