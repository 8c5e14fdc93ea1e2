/*
 * Inflates an EmptyTextItemBinding for each row. convert writes nothing into it, so every row
 * shows the layout exactly as inflated, whatever its String item holds.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.EmptyTextItemBinding;

public class EmptyTextAdapter extends BindingRecyclerAdapter<EmptyTextItemBinding, String> {

    public EmptyTextAdapter(Activity context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = EmptyTextItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(EmptyTextItemBinding itemBinding, String item, int position) {

    }
}
