/*
 * Fills one course row per list item. createItemView inflates the row into the inherited vb field,
 * and convert writes the cover, name, price and teacher text for the item at each position.
 */
package app.adapter.pager;

import android.app.Activity;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.CourseListItemBinding;

import app.util.PriceUtils;

import com.garrotec.lyjy.ui.main.home.model.CourseListBean;

import java.util.List;

import app.image.ImageLoader;

/**
 * @作用 课程
 */

public class CourseItemAdapter extends BindingRecyclerAdapter<CourseListItemBinding, CourseListBean.Items> {

    public CourseItemAdapter(Activity context, List<CourseListBean.Items> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = CourseListItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(CourseListItemBinding binding, CourseListBean.Items data, int position) {
        ImageLoader.loadRounded(data.getCoverPic(), 10, binding.coverImage);
        binding.nameText.setText(data.getName());
        // Only a price of exactly 0 counts as free. Any other value, a negative one included,
        // takes the paid branch.
        if (data.getcPrice() == 0) {
            binding.priceText.setText("免费");
        } else {
            // When PriceUtils.isPriceHidden() is true, a paid course shows an empty price.
            binding.priceText.setText(PriceUtils.isPriceHidden() ? "" : "￥" + data.getcPrice());
        }
        // The teachers value is appended as it is after the "老师：" prefix. String concatenation
        // turns a null into the text "null".
        binding.teacherText.setText("老师：" + data.getTeachers());
    }
}
