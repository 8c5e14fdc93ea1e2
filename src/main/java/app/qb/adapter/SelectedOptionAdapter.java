/*
 * Shows each option's label, with a highlight background when the option is selected and no
 * background otherwise.
 */
package app.qb.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrotec.lyjy.R;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemSelectedOptionBinding;
import app.util.OptionHelper;

public class SelectedOptionAdapter extends BindingRecyclerAdapter<ItemSelectedOptionBinding, OptionHelper.Option> {
    public SelectedOptionAdapter(Context context, List<OptionHelper.Option> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = ItemSelectedOptionBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemSelectedOptionBinding binding, OptionHelper.Option bean, int position) {
        binding.tvLabel.setText(bean.label);
        if (bean.selected) {
            binding.tvLabel.setBackgroundResource(R.drawable.bg_trans_ff_3);
        } else {
            // Cleared explicitly because a recycled view may still carry the selected drawable
            // from another option.
            binding.tvLabel.setBackground(null);
        }
    }
}
