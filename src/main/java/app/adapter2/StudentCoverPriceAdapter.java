/*
 * Binds each StudentResourceBean to a rounded cover, its name and its cPrice with "￥" in front.
 * The price is joined to the symbol as the getter returns it, with no rounding or formatting
 * applied in this adapter.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.StudentCoverPriceItemBinding;
import app.image.ImageLoader;

public class StudentCoverPriceAdapter extends BindingRecyclerAdapter<StudentCoverPriceItemBinding, StudentResourceBean> {

    public StudentCoverPriceAdapter(Activity context, List<StudentResourceBean> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = StudentCoverPriceItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(StudentCoverPriceItemBinding itemBinding, StudentResourceBean bean, int position) {
        ImageLoader.loadRounded(bean.getCoverPic(), 10, itemBinding.ivCover);
        itemBinding.tvName.setText(bean.getName());
        itemBinding.tvPrice.setText("￥" + bean.getcPrice());
    }
}
