/*
 * Fills a StudentTitlePriceItemBinding with the same three values StudentCoverPriceAdapter uses: a
 * rounded cover, the name, and "￥" followed by cPrice. The two adapters differ only in the layout
 * their binding inflates.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.StudentTitlePriceItemBinding;
import app.image.ImageLoader;

public class StudentTitlePriceAdapter extends BindingRecyclerAdapter<StudentTitlePriceItemBinding, StudentResourceBean> {

    public StudentTitlePriceAdapter(Activity context, List<StudentResourceBean> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = StudentTitlePriceItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(StudentTitlePriceItemBinding itemBinding, StudentResourceBean bean, int position) {
        ImageLoader.loadRounded(bean.getCoverPic(), 10, itemBinding.ivCover);
        itemBinding.tvName.setText(bean.getName());
        itemBinding.tvPrice.setText("￥" + bean.getcPrice());
    }
}
