/*
 * Inflates a PlaceholderTextItemBinding for every row. convert leaves it untouched, so every row
 * shows the inflated layout as it is, regardless of the String item it stands for.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.PlaceholderTextItemBinding;

public class PlaceholderTextAdapter extends BindingRecyclerAdapter<PlaceholderTextItemBinding, String> {

    public PlaceholderTextAdapter(Activity context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = PlaceholderTextItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(PlaceholderTextItemBinding itemBinding, String item, int position) {

    }
}
