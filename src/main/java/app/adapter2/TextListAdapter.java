/*
 * Inflates a TextListItemBinding per row and binds nothing into it, so the String items never
 * reach the views and every row looks the same.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.TextListItemBinding;

public class TextListAdapter extends BindingRecyclerAdapter<TextListItemBinding, String> {

    public TextListAdapter(Activity context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = TextListItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(TextListItemBinding itemBinding, String item, int position) {

    }
}
