/*
 * Draws a row of title chips. Each chip is compared with the chosen title and gets the blue text
 * and selected background on a match, or grey text and the normal background otherwise.
 */
package app.cytalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrotec.lyjy.R;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemTabTitleBinding;

/**
 * A row of title chips; the one equal to the selected title is drawn highlighted.
 */
public class TabTitleAdapter extends BindingRecyclerAdapter<ItemTabTitleBinding, String> {
    /**
     * While this is null no chip matches, so nothing is highlighted.
     */
    private String selectedTitle;

    public TabTitleAdapter(Context context, List<String> titles) {
        super(context, titles);
    }

    /**
     * This only stores the title; the caller has to refresh the adapter before the chips are
     * redrawn.
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    @Override
    public void createItemView() {
        vb = ItemTabTitleBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemTabTitleBinding binding, String item, int position) {
        // Chips sit side by side, so each wraps its title instead of filling the row.
        reLayoutItemWrap(binding.getRoot());
        // The match is by text, so if two chips have the same title both are highlighted.
        boolean selected = item.equals(selectedTitle);
        binding.titleText.setText(item);
        binding.titleText.setTextColor(mContext.getResources().getColor(selected ? R.color.color_0384FC : R.color.color_666666));
        binding.titleText.setBackgroundResource(selected ? R.drawable.bg_tab_title_select : R.drawable.bg_tab_title_normal);
    }
}
