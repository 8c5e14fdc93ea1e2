/*
 * Binds each ExamBean to a numbered circle in the answer-card grid. The circle is coloured by
 * whether the question was answered and, in mode 1, by whether the answer was wrong.
 * createItemView inflates the cell, and convert sets its width, number and colours for each
 * position.
 */
package app.qb.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemAnswerCardNumberBinding;
import app.util.AppUtils;

public class AnswerCardGridAdapter extends BindingRecyclerAdapter<ItemAnswerCardNumberBinding, ExamBean> {
    /**
     * Defaults to 0. Only the value 1 splits answered cells into red for wrong and green for
     * right; any other value paints every answered cell red.
     */
    public int mode;
    // 一行显示6项
    public int itemWidth;

    public AnswerCardGridAdapter(Context context, List<ExamBean> datas) {
        super(context, datas);
        // Uses integer division, computed once here. On a 1080-pixel-wide screen each cell is 180
        // pixels; on a 1081-pixel screen the leftover pixel is dropped.
        itemWidth = AppUtils.getScreenWidth(context) / 6;
    }

    @Override
    public void createItemView() {
        vb = ItemAnswerCardNumberBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemAnswerCardNumberBinding binding, ExamBean bean, int position) {
        binding.getRoot().setLayoutParams(
                new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));

        // The label is the 1-based list position, not an id taken from the bean.
        binding.tvIndex.setText((position + 1) + "");
        if (bean.isIsAnwsered()) {
            binding.tvIndex.setTextColor(getContext().getResources().getColor(R.color.white));

            // 模式为1时区分对错
            if (mode == 1) {
                if (bean.isIsWrong()) {
                    binding.tvIndex.setBackgroundResource(com.garrotec.lyjy.R.drawable.bg_circle_red);
                } else {
                    binding.tvIndex.setBackgroundResource(com.garrotec.lyjy.R.drawable.bg_circle_green);
                }

            } else {
                binding.tvIndex.setBackgroundResource(com.garrotec.lyjy.R.drawable.bg_circle_red);
            }
        } else {
            // Unanswered cells get grey text on an outlined circle in every mode.
            binding.tvIndex.setTextColor(getContext().getResources().getColor(com.garrotec.lyjy.R.color.color_666666));
            binding.tvIndex.setBackgroundResource(com.garrotec.lyjy.R.drawable.bg_circle_line_ff);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
