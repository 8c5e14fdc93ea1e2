/*
 * Lists rule strings, one per row. createItemView stores a new ItemRuleBinding in vb, and convert
 * numbers each rule by its position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemRuleBinding;

import java.util.List;

/**
 * Numbered rule texts.
 */
public class RuleAdapter extends BindingRecyclerAdapter<ItemRuleBinding, String> {

    public RuleAdapter(Context context, List<String> rules) {
        super(context, rules);
    }

    @Override
    public void createItemView() {
        vb = ItemRuleBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemRuleBinding binding, String item, int position) {
        // position is zero-based, so the first rule reads "1. " followed by its text.
        binding.tvRule.setText((position + 1) + ". " + item);
    }
}
