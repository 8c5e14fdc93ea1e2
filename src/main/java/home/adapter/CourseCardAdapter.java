/*
 * Binds course list items into CourseItemBinding rows: a cover loaded with the value 10, the name,
 * a price line and the teacher after a "老师：" prefix.
 */
package home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.CourseItemBinding;
import app.util.PriceUtils;

import com.garrotec.lyjy.ui.main.home.model.CourseListBean;

import java.util.List;

import app.image.ImageLoader;

public class CourseCardAdapter extends BindingRecyclerAdapter<CourseItemBinding, CourseListBean.Items> {
    public Context context;
    public CourseCardAdapter(Activity activity, List<CourseListBean.Items> data) {
        super(activity, data);
        this.context = activity;
    }

    @Override
    public void createItemView() {
        // Inflated without a parent and kept in the inherited vb field.
        vb = CourseItemBinding.inflate(LayoutInflater.from(context));
    }

    @Override
    public void convert(CourseItemBinding binding, CourseListBean.Items item, int position) {
        ImageLoader.loadRounded(item.getCoverPic(),10,binding.coverImage);
        binding.nameText.setText(item.getName());
        // Exactly zero shows "免费". Otherwise the price is blank when PriceUtils.isPriceHidden()
        // is true, else prefixed with "￥", e.g. 99 becomes "￥99".
        if (item.getcPrice() == 0) {
            binding.priceText.setText("免费");
        } else {
            binding.priceText.setText(PriceUtils.isPriceHidden() ? "" : "￥" + item.getcPrice());
        }
        // The "老师：" prefix is added on every bind, whatever getTeachers returns.
        binding.teacherText.setText("老师：" + item.getTeachers());
    }
}
