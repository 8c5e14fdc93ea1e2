/*
 * Shows question-bank categories as collapsible headers, each holding a nested chapter list built
 * by QBChapterAdapter. Tapping a header flips that bean's select flag and redraws its row, and
 * convert then shows or hides the children block from that flag. The subject id given at
 * construction, together with each category's resource id, is passed down to the chapter list.
 */
package app.qb.adapter;

import app.click.ClickUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemQbCategoryBinding;

/**
 * 题库 分类列表
 */
public class QBCategoryAdapter extends BindingRecyclerAdapter<ItemQbCategoryBinding, QBBean> {
    /**
     * Passed unchanged to every nested chapter adapter this adapter creates.
     */
    public String subjectId;

    public QBCategoryAdapter(Context context, List<QBBean> datas, String subjectId) {
        super(context, datas);
        this.subjectId = subjectId;
    }

    /**
     * toggle Select
     *
     * @param index index
     * @param v     v
     */
    private void toggleSelect(int index, View v) {
        // Expansion state lives on the QBBean, not in the view, so it survives recycling;
        // notifyItemChanged reruns convert for this row only.
        getListData().get(index).setSelect(!getListData().get(index).isSelect());
        notifyItemChanged(index);
    }


    @Override
    public void createItemView() {
        vb = ItemQbCategoryBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbCategoryBinding binding, QBBean bean, int position) {
        if (bean.isSelect()) {
            binding.layoutChildren.setVisibility(View.VISIBLE);
            binding.ivArrow.setImageResource(R.mipmap.icon_qa_arrow_up);
        } else {
            binding.ivArrow.setImageResource(R.mipmap.icon_qa_arrow_down);
            binding.layoutChildren.setVisibility(View.GONE);
        }

        binding.tvName.setTextSize(16);
        if (!TextUtils.isEmpty(bean.getCategoryName())) {
            // For example, name A with category B shows as A(B); a null or empty category name
            // shows the name alone.
            binding.tvName.setText(bean.getName() + "(" + bean.getCategoryName() + ")");
        } else {
            binding.tvName.setText(bean.getName() + "");
        }

        binding.viewLine.setVisibility(View.GONE);

        // 章节列表
        QBChapterAdapter adapter = new QBChapterAdapter(getContext(), bean.getChapters(), subjectId, bean.getAdminBaseResourceId());
        // A fresh chapter adapter and layout manager are created on every bind, so the nested list
        // is rebuilt from the chapter beans' own select flags each time.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // 点击
        ClickUtils.setOnClick(binding.layoutHeader, v -> toggleSelect(position, v));
    }


}
