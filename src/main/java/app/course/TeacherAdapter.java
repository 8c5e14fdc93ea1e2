/*
 * Lists teachers with photo, name and a description that each row can expand or collapse. The
 * expanded flag is kept on the TeacherBean itself, so it survives scrolling and recycling.
 */
package app.course;

import app.annotation.BindingRecyclerAdapter;

import databinding.ItemTeacherBinding;
import app.image.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.util.List;

import app.click.ClickUtils;

public class TeacherAdapter extends BindingRecyclerAdapter<ItemTeacherBinding, TeacherBean> {

    public TeacherAdapter(Context context, List<TeacherBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void createItemView() {
        vb = ItemTeacherBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemTeacherBinding binding, TeacherBean bean, int position) {
        ImageLoader.load(getContext(), bean.getHeadPic(), binding.ivHead);
        binding.tvName.setText(bean.getName());
        binding.tvDesc.setText(bean.getDesc());

        // Expanded allows up to 100 lines, hides the shadow and labels the toggle 收起; collapsed
        // clips to 2 lines under the shadow with 展开.
        if (bean.isExpand()) {
            binding.tvDesc.setMaxLines(100);
            binding.viewShadow.setVisibility(View.GONE);
            binding.tvExpand.setText("收起");
        } else {
            binding.tvDesc.setMaxLines(2);
            binding.viewShadow.setVisibility(View.VISIBLE);
            binding.tvExpand.setText("展开");
        }
        ClickUtils.setOnClick(binding.tvExpand, view -> toggleExpand(position, view));
    }

    /**
     * Flips the stored flag of the item at the position captured at bind time and rebinds only
     * that row, which reapplies the line limit in convert.
     */
    private void toggleExpand(int position, View view) {
        getListData().get(position).setExpand(!getListData().get(position).isExpand());
        notifyItemChanged(position);
    }
}
