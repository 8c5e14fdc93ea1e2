/*
 * Shows selectable titles and colours each one by its own isSelected flag. The adapter keeps no
 * selection state, so callers change the beans and rebind to move the highlight.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.SelectItemBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.SelectBean;

import java.util.List;

public class SelectAdapter extends BindingRecyclerAdapter<SelectItemBinding, SelectBean> {
    public SelectAdapter(Context context, List<SelectBean> list) {
        super(context, list);
    }

    @Override
    public void createItemView() {
        this.vb = SelectItemBinding.inflate(LayoutInflater.from(this.mContext));
    }

    @Override
    public void convert(SelectItemBinding binding, SelectBean selectBean, int position) {
        binding.titleView.setText(selectBean.getTitle());
        // Both branches set a colour, so a reused row never keeps a stale highlight.
        if (selectBean.isSelected()) {
            binding.titleView.setTextColor(getContext().getResources().getColor(R.color.color_0384FC));
        } else {
            binding.titleView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        }
    }
}
