/*
 * Shows practice categories as tabs with a single selection. selectedPosition starts at -1,
 * meaning no tap yet, and in that state row 0 is drawn as selected. A tap stores the tapped
 * position, tells the optional listener, then redraws the whole list so both the old and the new
 * tab restyle.
 */
package app.adapter.pager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.TextualItemBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;

import java.util.List;

public class PracticeTabAdapter extends BindingRecyclerAdapter<TextualItemBinding, PracticeBean> {
    public Context activityContext;
    /**
     * -1 means nothing has been tapped. convert then highlights position 0 in its place.
     */
    public int selectedPosition = -1;
    public PracticeTabAdapter(Activity context, List<PracticeBean> datas) {
        super(context, datas);
        this.activityContext = context;
    }

    @Override
    public void createItemView() {
        vb = TextualItemBinding.inflate(LayoutInflater.from(activityContext));
    }

    @Override
    public void convert(TextualItemBinding binding, PracticeBean practice, int position) {
        binding.nameText.setText(practice.getName());
        // The click handler captures the position from this bind. Each notifyDataSetChanged
        // rebinds the rows and installs fresh handlers.
        binding.itemLayout.setOnClickListener(v -> {
            selectedPosition = position;
            if (listener != null) {
                listener.onSelected(position);
            }
            // A full refresh is needed because both the previously selected row and the newly
            // selected row change style.
            notifyDataSetChanged();
        });
        // Each branch sets the text size, colour, indicator visibility and background. A recycled
        // row therefore never keeps another tab's look.
        if (position == selectedPosition) {
            binding.nameText.setTextSize(16);
            binding.indicatorView.setVisibility(View.VISIBLE);
            binding.nameText.setTextColor(activityContext.getResources().getColor(R.color.color_007AFF));
            binding.itemLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.color_FFFFFF));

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
     * May stay null. Taps then only move the highlight.
     */
    public PracticeTabSelectedListener listener;


    public void setOnSelectedListener(PracticeTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the tapped adapter position, before the list is redrawn.
     */
    public interface PracticeTabSelectedListener {
        void onSelected(int index);
    }
}
