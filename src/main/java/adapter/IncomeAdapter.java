/*
 * Lists plain strings, one per row. createItemView puts a new ItemIncomeBinding in vb, and convert
 * sets the string as the row text unchanged, with no prefix or number.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemIncomeBinding;

import java.util.List;

/**
 * One text row per item.
 */
public class IncomeAdapter extends BindingRecyclerAdapter<ItemIncomeBinding, String> {

    public IncomeAdapter(Context context, List<String> lines) {
        super(context, lines);
    }

    @Override
    public void createItemView() {
        vb = ItemIncomeBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemIncomeBinding binding, String item, int position) {
        binding.tvContent.setText(item);
    }
}
