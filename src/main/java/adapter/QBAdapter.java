/*
 * Shows one row per QBBean with the paper name. A tap checks for a login token. Without one it
 * opens the login screen. With one it opens QBExamChooseModeActivity with the paper's name, the
 * adapter's categoryId, and the bean's exam and base resource ids as extras.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.click.ClickUtils;
import app.databinding.ItemQbNodeBinding;
import app.util.UserSession;

/**
 * Papers of one kind (mock, past or secret). A tap opens the mode chooser for the paper, or login
 * first.
 */
public class QBAdapter extends BindingRecyclerAdapter<ItemQbNodeBinding, QBBean> {
    // 分类id
    public String categoryId;

    public QBAdapter(Context context, List<QBBean> papers) {
        super(context, papers);
    }

    /**
     * The click handler reads the field when tapped, not when bound. It must be set before rows
     * are tapped, and a later change also affects rows already shown.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void createItemView() {
        vb = ItemQbNodeBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbNodeBinding binding, QBBean bean, int position) {
        binding.tvName.setText(bean.getName());
        ClickUtils.setOnClick(binding.layoutItem, v -> {
            // An empty or missing token opens only the login screen. The paper is not opened
            // afterwards by this code.
            if (TextUtils.isEmpty(UserSession.getToken())) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                return;
            }
            Intent intent = new Intent(mContext, QBExamChooseModeActivity.class);
            // The extra keys are the ones the mode chooser is started with. PARAM_ID is the
            // category, PARAM_ID2 the exam id and PARAM_ID3 the base resource id.
            intent.putExtra("PARAM_TITLE", bean.getName());
            intent.putExtra("PARAM_ID", categoryId);
            intent.putExtra("PARAM_ID2", bean.getExamId());
            intent.putExtra("PARAM_ID3", bean.getAdminBaseResourceId());
            mContext.startActivity(intent);
        });
    }
}
