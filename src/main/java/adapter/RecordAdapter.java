/*
 * Shows one row per QBRecordBean. createItemView stores a new ItemQbRecordBinding in vb. convert
 * sets the exam name, an info line of paper type and start time, and a progress line of answered
 * over total with the accuracy.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.main.qb.model.QBRecordBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemQbRecordBinding;
import app.util.PriceUtils;

/**
 * Practice records: the paper, its kind and start time, and questions answered with accuracy.
 */
public class RecordAdapter extends BindingRecyclerAdapter<ItemQbRecordBinding, QBRecordBean> {

    public RecordAdapter(Context context, List<QBRecordBean> records) {
        super(context, records);
    }

    @Override
    public void createItemView() {
        vb = ItemQbRecordBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemQbRecordBinding binding, QBRecordBean bean, int position) {
        binding.tvName.setText(bean.getExaminationName());
        // The time comes as 2024-05-01T08:30:00; the seconds are left off.
        String time = bean.getCreationTime() == null ? "" : bean.getCreationTime().replace('T', ' ');
        // Times of 16 characters or fewer are used whole. A null time gives an empty string, so
        // the line is the paper type followed by two spaces.
        binding.tvInfo.setText(bean.getPaperTypeName() + "  " + (time.length() > 16 ? time.substring(0, 16) : time));
        // The accuracy goes through PriceUtils.format before the percent sign is added.
        binding.tvProgress.setText("已做 " + bean.getAnsweredCount() + " / " + bean.getTotalCount()
                + "    正确率 " + PriceUtils.format(bean.getAccuracyRate()) + "%");
    }
}
