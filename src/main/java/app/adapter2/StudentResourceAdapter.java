/*
 * Binds StudentResourceBean rows with a rounded cover, a name, a price prefixed with "￥" and a
 * creation time rewritten from its "T"-separated form into "date time".
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.StudentResourceItemBinding;
import app.image.ImageLoader;

public class StudentResourceAdapter extends BindingRecyclerAdapter<StudentResourceItemBinding, StudentResourceBean> {

    public StudentResourceAdapter(Activity context, List<StudentResourceBean> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = StudentResourceItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(StudentResourceItemBinding itemBinding, StudentResourceBean bean, int position) {
        ImageLoader.loadRounded(bean.getCoverPic(), 10, itemBinding.ivCover);
        itemBinding.tvName.setText(bean.getName());
        itemBinding.tvPrice.setText("￥" + bean.getcPrice());

        // The creation time must contain "T". The date is the text before it, and the time is the
        // text after it cut at the first dot, so "dateTtime.fraction" becomes "date time" with the
        // fraction dropped. Without a "T", index 1 does not exist and the lookup throws.
        String date = bean.getCreationTime().split("T")[0];
        String time = bean.getCreationTime().split("T")[1].split("\\.")[0];

        itemBinding.tvTime.setText(date + " " + time);
    }
}
