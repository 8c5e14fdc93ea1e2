/*
 * Fills one group-course row per item with the cover, the name and a price pair: a struck-through
 * original price plus the current price. A free item hides the original price entirely.
 */
package app.adapter.pager;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.GroupCourseItemBinding;

import app.util.PriceUtils;

import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;

import java.util.List;

import app.image.ImageLoader;

/**
 * @作用  拼课
 */

public class GroupCourseAdapter extends BindingRecyclerAdapter<GroupCourseItemBinding, GroupCourseBean> {

    public GroupCourseAdapter(Activity context, List<GroupCourseBean> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = GroupCourseItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(GroupCourseItemBinding binding, GroupCourseBean data, int position) {
        // This runs on every bind, so recycled rows keep the strike-through. setFlags replaces the
        // whole flag set with these two flags.
        binding.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageLoader.loadRounded(data.getCoverPic(), 10, binding.coverImage);
        binding.nameText.setText(data.getName());
        // A price of exactly 0 hides the original price and shows "免费", whatever isPriceHidden
        // returns.
        if (data.getcPrice() == 0) {
            // Visibility is set in both branches. A recycled row that last showed a free item gets
            // its original price back when it shows a paid one.
            binding.originalPriceText.setVisibility(View.GONE);
            binding.priceText.setText("免费");
        } else {
            binding.originalPriceText.setVisibility(View.VISIBLE);
            // Paid items show an empty price when PriceUtils.isPriceHidden() is true.
            binding.priceText.setText(PriceUtils.isPriceHidden()? "" : "￥" + data.getcPrice());
        }

    }
}
