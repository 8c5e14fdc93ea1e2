/*
 * Shows one learning record per row: a rounded cover, a name, and a progress bar whose maximum is
 * the bean's course count and whose progress is its completed count. With 3 of 12 courses
 * complete, a quarter of the bar is filled.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.StudentRecordItemBinding;
import app.image.ImageLoader;

public class StudentRecordAdapter extends BindingRecyclerAdapter<StudentRecordItemBinding, StudentRecordBean> {

    public StudentRecordAdapter(Activity context, List<StudentRecordBean> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = StudentRecordItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(StudentRecordItemBinding itemBinding, StudentRecordBean bean, int position) {
        ImageLoader.loadRounded(bean.getCoverPic(), 10, itemBinding.ivCover);
        itemBinding.tvName.setText(bean.getName());
        // The maximum first, or the progress is clamped to the previous row's maximum.
        itemBinding.pbProgress.setMax(bean.getCourseCount());
        itemBinding.pbProgress.setProgress(bean.getCompleteCount());
    }
}
