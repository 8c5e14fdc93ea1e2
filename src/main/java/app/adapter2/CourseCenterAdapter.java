/*
 * Fills one ItemCourseCenterBinding row per UnifyCourse for a BindingRecyclerAdapter:
 * createItemView inflates the binding into vb, and convert writes the cover, name, type label and
 * price of the course at that position into it.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemCourseCenterBinding;

/**
 * Binds a course on sale: cover, name, its kind and price ("免费" at 0).
 */
public class CourseCenterAdapter extends BindingRecyclerAdapter<ItemCourseCenterBinding, UnifyCourse> {

    public CourseCenterAdapter(Activity context, List<UnifyCourse> list) {
        super(context, list);
    }

    @Override
    public void createItemView() {
        vb = ItemCourseCenterBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemCourseCenterBinding binding, UnifyCourse course, int position) {
        Glide.with(mContext).load(course.getCoverPic()).into(binding.ivCover);
        binding.tvName.setText(course.getName());
        binding.tvType.setText(typeName(course.getResourceTypeEnum()));
        // A price of exactly 0 shows the free label; any other value, such as 99, is written after
        // the ￥ sign.
        binding.tvPrice.setText(course.getcPrice() == 0 ? "免费" : "￥" + course.getcPrice());
    }

    /**
     * Maps the resource type code to its label; every code other than 2, 3 or 5, unknown codes
     * included, is labelled 录播.
     */
    private static String typeName(int type) {
        switch (type) {
            case 2:
                return "直播";
            case 3:
                return "题库";
            case 5:
                return "系统班";
            default:
                return "录播";
        }
    }
}
