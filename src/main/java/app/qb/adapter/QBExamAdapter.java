/*
 * Lists the exams of one category and opens the mode chooser for the tapped exam. A user without a
 * token is sent to login instead. Only the first row shows the header block.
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
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemQbExamBinding;
import app.util.UserSession;

public class QBExamAdapter extends BindingRecyclerAdapter<ItemQbExamBinding, QBBean> {
    /**
     * Sent as PARAM_ID with every exam opened from this list.
     */
    public String categoryId;

    public QBExamAdapter(Context context, List<QBBean> datas, String categoryId) {
        super(context, datas);
        this.categoryId = categoryId;
    }

    /**
     * on Exam Click
     *
     * @param bean bean
     * @param v    v
     */
    private void onExamClick(QBBean bean, View v) {
        // 去登陆
        if (TextUtils.isEmpty(UserSession.getToken())) {
            // Returns without opening the exam, so after logging in the user must tap the exam
            // again.
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(getContext(), QBExamChooseModeActivity.class);
        intent.putExtra("PARAM_TITLE", bean.getName());
        intent.putExtra("PARAM_ID", categoryId);
        intent.putExtra("PARAM_ID2", bean.getChildExamId());
        // Always empty here, whereas QBNodeAdapter puts its resource id in the same extra.
        intent.putExtra("PARAM_ID3", "");
        mContext.startActivity(intent);
    }

    @Override
    public void createItemView() {
        vb = ItemQbExamBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbExamBinding binding, QBBean bean, int position) {

        // Set in both branches because a recycled view may still have the header visible from row
        // 0.
        if (position == 0) {
            binding.layoutHeader.setVisibility(View.VISIBLE);
        } else {
            binding.layoutHeader.setVisibility(View.GONE);
        }

        binding.tvName.setText(bean.getName());
        ClickUtils.setOnClick(binding.getRoot(), v -> onExamClick(bean, v));
    }
}
