/*
 * Shows StudentResourceBean rows as a cover and a name only. Unlike the sibling adapters, which
 * use loadRounded, the cover is loaded through ImageLoader.load with a mipmap resource and 10 in
 * addition to the URL. The price and time views of the shared StudentResourceItemBinding layout
 * are not written here.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.StudentResourceItemBinding;
import app.image.ImageLoader;

public class StudentCoverAdapter extends BindingRecyclerAdapter<StudentResourceItemBinding, StudentResourceBean> {

    public StudentCoverAdapter(Activity context, List<StudentResourceBean> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = StudentResourceItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(StudentResourceItemBinding itemBinding, StudentResourceBean bean, int position) {
        ImageLoader.load(bean.getCoverPic(), R.mipmap.icon_tiku_error, 10, itemBinding.ivCover);
        itemBinding.tvName.setText(bean.getName());
    }
}
