/*
 * Shows one tile per InkBean with its title. createItemView stores a new ItemModuleBinding in vb.
 * convert pads each tile's root by half of spacing on every side.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.common.model.InkBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemModuleBinding;

/**
 * Module tiles, one title each, with a gap around every tile.
 */
public class ModuleAdapter extends BindingRecyclerAdapter<ItemModuleBinding, InkBean> {
    /**
     * Left at 0 until setSpacing is called, which gives tiles no padding.
     */
    public int spacing;

    public ModuleAdapter(Context context, List<InkBean> datas) {
        super(context, datas);
    }

    /**
     * The gap in pixels; half of it goes on each side of a tile.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void createItemView() {
        vb = ItemModuleBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemModuleBinding binding, InkBean bean, int position) {
        // Set on every bind. With spacing 24, each side gets 12, so two neighbouring tiles end up
        // 24 apart. An odd spacing loses a pixel to integer division.
        binding.getRoot().setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
        binding.tvTitle.setText(bean.getTitle());
    }
}
