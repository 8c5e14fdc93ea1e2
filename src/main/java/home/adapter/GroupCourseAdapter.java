/*
 * Binds group-course items into GroupCourseItemBinding rows with a cover loaded with the value 10,
 * the name and a price. The original-price view is given a strike-through paint and is hidden in
 * both price branches.
 */
package home.adapter;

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

public class GroupCourseAdapter extends BindingRecyclerAdapter<GroupCourseItemBinding, GroupCourseBean> {
    public GroupCourseAdapter(Activity activity, List<GroupCourseBean> courses) {
        super(activity, courses);
    }

    @Override
    public void createItemView() {
        vb = GroupCourseItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(GroupCourseItemBinding binding, GroupCourseBean item, int position) {
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing remain, and
        // this runs on every bind.
        binding.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageLoader.loadRounded(item.getCoverPic(),10,binding.coverImage);
        binding.nameText.setText(item.getName());
        // A price of exactly 0 shows "免费". Otherwise 50 shows "￥50", or a blank when
        // PriceUtils.isPriceHidden() is true.
        if (item.getcPrice() == 0) {
            binding.priceText.setText("免费");
            binding.originalPriceText.setVisibility(View.GONE);
        } else {
            binding.originalPriceText.setVisibility(View.GONE);
            binding.priceText.setText(PriceUtils.isPriceHidden() ? "" : "￥" + item.getcPrice());
        }
    }
}
