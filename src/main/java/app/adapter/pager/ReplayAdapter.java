/*
 * Binds each replay entry into a row with its cover, name, teachers and a short start-to-end date
 * range. The enter button posts ENTER_LIVE_DETAILS with the entry's admin resource id and its own
 * id.
 */
package app.adapter.pager;

import app.click.ClickUtils;

import android.app.Activity;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ReplayItemBinding;
import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;

import java.util.List;

import app.image.ImageLoader;

public class ReplayAdapter extends BindingRecyclerAdapter<ReplayItemBinding, ReplayBean> {

    public ReplayAdapter(Activity context, List<ReplayBean> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = ReplayItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ReplayItemBinding binding, ReplayBean data, int position) {
        ImageLoader.loadRounded(data.getCoverPic(), 10, binding.coverImage);
        binding.nameText.setText(data.getName());
        binding.teacherText.setText(data.getTeachers());
        // Keeps the part before "T" and takes characters 5 to 9: for the form yyyy-MM-ddThh:mm
        // this yields MM-dd. A date part shorter than 10 characters makes substring throw.
        String startTime = data.getStartTime().split("T")[0].substring(5,10);
        String endTime = data.getEndTime().split("T")[0].substring(5,10);
        // The two month-day strings are joined by "至", giving MM-dd至MM-dd.
        binding.timeText.setText(startTime + "至" + endTime);
        ClickUtils.setOnClick(binding.enterButton, (v) -> {
            App.postEvent(new EventMessage(EventType.ENTER_LIVE_DETAILS,data.getAdminBaseResourceId(), data.getId()));
        });

    }
}
