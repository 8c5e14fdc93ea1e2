/*
 * Lists the content text of each OptionHelper.Option, one inflated row per option. The option's
 * label and selected flag are not shown in these rows.
 */
package app.qb.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemOptionTextBinding;
import app.util.OptionHelper;

/**
 * 选项内容
 */
public class OptionTextAdapter extends BindingRecyclerAdapter<ItemOptionTextBinding, OptionHelper.Option> {
    public OptionTextAdapter(Context context, List<OptionHelper.Option> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = ItemOptionTextBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemOptionTextBinding binding, OptionHelper.Option bean, int position) {
        // Only the content field is read, so rows for options with the same content look
        // identical.
        binding.tvContent.setText(bean.content);
    }
}
