/*
 * Shows textual categories as tabs with a single selection. The index starts at -1, which draws
 * row 0 as selected until the first tap. A tap records the position, notifies the optional
 * listener and refreshes every row so the old and new tabs swap styles.
 */
package app.adapter.pager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.TextualItemBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import java.util.List;

public class TextualTabAdapter extends BindingRecyclerAdapter<TextualItemBinding, TextualBean> {
    public Context activityContext;
    /**
     * Holds -1 until a row is tapped. While it is -1, convert treats position 0 as the selected
     * tab.
     */
    public int selectedPosition = -1;
    public TextualTabAdapter(Activity context, List<TextualBean> datas) {
        super(context, datas);
        this.activityContext = context;
    }

    @Override
    public void createItemView() {
        vb = TextualItemBinding.inflate(LayoutInflater.from(activityContext));
    }

    @Override
    public void convert(TextualItemBinding binding, TextualBean textual, int position) {
        binding.nameText.setText(textual.getName());
        // The handler captures the position from this bind. It is replaced whenever
        // notifyDataSetChanged rebinds the row.
        binding.itemLayout.setOnClickListener(v -> {
            selectedPosition = position;
            if (listener != null) {
                listener.onSelected(position);
            }
            // The whole list is refreshed because the row losing the selection must restyle as
            // well as the one gaining it.
            notifyDataSetChanged();
        });
        // All three branches set the indicator, text size, text colour and background. A recycled
        // row cannot carry another tab's style. Here a tapped tab and the default first tab look
        // the same, both with the primary background.
        if (position == selectedPosition) {
            binding.indicatorView.setVisibility(View.VISIBLE);
            binding.nameText.setTextSize(16);
            binding.nameText.setTextColor(activityContext.getResources().getColor(R.color.color_007AFF));
            binding.itemLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.primary));

        } else if (selectedPosition == -1 && position == 0) {
            binding.nameText.setTextSize(16);
            binding.nameText.setTextColor(activityContext.getResources().getColor(R.color.color_007AFF));
            binding.indicatorView.setVisibility(View.VISIBLE);
            binding.itemLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.primary));
        } else {
            binding.nameText.setTextSize(14);
            binding.indicatorView.setVisibility(View.INVISIBLE);
            binding.nameText.setTextColor(activityContext.getResources().getColor(R.color.color_333333));
            binding.itemLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.color_F8F8F8));
        }

    }

    /**
     * Optional. While it is null, taps only move the highlight.
     */
    public TextualTabSelectedListener listener;


    public void setOnSelectedListener(TextualTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped adapter position before the rows are rebound.
     */
    public interface TextualTabSelectedListener {
        void onSelected(int index);
    }
}
