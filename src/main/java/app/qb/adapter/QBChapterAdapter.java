/*
 * Shows the chapters of one category as collapsible rows, each with a nested QBNodeAdapter list of
 * knowledge points. The mode defaults to NORMAL; it selects which child list feeds the nested
 * adapter and is copied into that adapter on each bind. Tapping a header toggles the chapter
 * bean's select flag, and convert reads that flag to show or hide the children.
 */
package app.qb.adapter;

import app.click.ClickUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

import answering.mode.AnswerMode;
import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemQbChapterBinding;

/**
 * 题库 知识点列表
 */
public class QBChapterAdapter extends BindingRecyclerAdapter<ItemQbChapterBinding, QBBean> {
    public String subjectId;
    /**
     * Read in convert, not at construction, so only rows bound after setMode use a new value.
     */
    public AnswerMode mode = AnswerMode.NORMAL;

    // 资源库题目的资源Id
    public String resourceId;

    public QBChapterAdapter(Context context, List<QBBean> datas, String subjectId, String resourceId) {
        super(context, datas);
        this.subjectId = subjectId;
        this.resourceId = resourceId;
    }

    /**
     * This constructor leaves resourceId null, which then reaches QBNodeAdapter as its own resourceId.
     */
    public QBChapterAdapter(Context context, List<QBBean> datas, String subjectId) {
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
        // Flips the bean's own flag, so the expanded state persists as long as the same bean list
        // is kept.
        getListData().get(index).setSelect(!getListData().get(index).isSelect());
        notifyItemChanged(index);
    }

    @Override
    public void createItemView() {
        vb = ItemQbChapterBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbChapterBinding binding, QBBean bean, int position) {
        if (bean.isSelect()) {
            binding.layoutChildren.setVisibility(View.VISIBLE);
            binding.ivArrow.setImageResource(R.mipmap.icon_qb_chapter_list_close);
        } else {
            binding.ivArrow.setImageResource(R.mipmap.icon_qb_chapter_list_expand);
            binding.layoutChildren.setVisibility(View.GONE);
        }

        binding.tvName.setText(bean.getName());

        // NORMAL lists getNodes, other modes getChildren. The chapter's examId and this adapter's
        // resourceId become the node adapter's examId and resourceId.
        QBNodeAdapter adapter = new QBNodeAdapter(getContext(),
                mode == AnswerMode.NORMAL ? bean.getNodes() : bean.getChildren(),
                subjectId, bean.getExamId(), resourceId);
        // QBNodeAdapter has no default mode, so this call is required before any of its items is
        // tapped.
        adapter.setMode(mode);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // 点击收起 展开
        ClickUtils.setOnClick(binding.layoutHeader, v -> toggleSelect(position, v));
    }

    /**
     * Rows already on screen keep their old node adapters until they are bound again.
     */
    public void setMode(AnswerMode mode) {
        this.mode = mode;
    }
}
