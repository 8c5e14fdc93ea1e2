/*
 * Shows one row per EarningsRecord. createItemView stores a new ItemEarningsBinding in the
 * inherited vb field. convert writes the source name and description as given and the earned
 * amount through the record's formatter. The adapter keeps no state of its own.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemEarningsBinding;

import com.garrotec.lyjy.ui.main.mine.promotion.model.EarningsRecord;

import java.util.List;

/**
 * The top earners: who, for what, and how much they earned.
 */
public class EarningsAdapter extends BindingRecyclerAdapter<ItemEarningsBinding, EarningsRecord> {

    public EarningsAdapter(Context context, List<EarningsRecord> earnings) {
        super(context, earnings);
    }

    @Override
    public void createItemView() {
        vb = ItemEarningsBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemEarningsBinding binding, EarningsRecord item, int position) {
        binding.tvName.setText(item.getSourceName());
        binding.tvDesc.setText(item.getDescription());
        binding.tvAmount.setText(item.formatEarnedAmount());
    }
}
