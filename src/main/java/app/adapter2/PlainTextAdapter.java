/*
 * Each row is a freshly inflated PlainTextItemBinding. convert does not write into it, so the
 * String items have no effect on what the rows show.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.PlainTextItemBinding;

public class PlainTextAdapter extends BindingRecyclerAdapter<PlainTextItemBinding, String> {

    public PlainTextAdapter(Activity context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = PlainTextItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(PlainTextItemBinding itemBinding, String item, int position) {

    }
}
