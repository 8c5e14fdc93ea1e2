/*
 * Single-choice list of String rows. Tapping a row stores its position in selectedPosition and
 * rebinds the whole list. convert then gives the selected row the highlighted background and check
 * mark, and every other row the normal background.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.R;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.SelectableItemBinding;
import app.click.ClickUtils;

public class SelectableAdapter extends BindingRecyclerAdapter<SelectableItemBinding, String> {

    /**
     * -1 matches no row, so nothing is highlighted until the first tap or until a caller sets this
     * public field.
     */
    public int selectedPosition = -1;

    public SelectableAdapter(Activity context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = SelectableItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(SelectableItemBinding itemBinding, String item, int position) {
        ClickUtils.setOnClick(itemBinding.itemLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full rebind also resets the previously selected row: after choosing row 2
                // and then row 5, row 2 finds 2 != 5 and falls back to the normal look.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        if (selectedPosition != position) {
            itemBinding.itemLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_meber_normal));
            itemBinding.ivChecked.setVisibility(View.GONE);
        } else if (selectedPosition == position) {
            itemBinding.itemLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_meber_select));
            itemBinding.ivChecked.setVisibility(View.VISIBLE);
        }
    }
}
