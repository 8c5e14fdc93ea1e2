/*
 * Binds each live session into a row whose status button text drives both styling and clicks.
 * TimeUtils.getLiveStatus turns the start time, end time and subscription flag into that text.
 * convert then compares it with "预约", "进入直播" and "已预约" to pick colours and backgrounds. Both click
 * handlers read the button text again at click time to decide which EventMessage to post through
 * App.postEvent, so style and behaviour always follow the same status string.
 */
package app.adapter.pager;

import app.click.ClickUtils;

import android.app.Activity;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.LiveListItemBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.util.TimeUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearListBean;

import java.util.List;

import app.image.ImageLoader;

public class LiveListAdapter extends BindingRecyclerAdapter<LiveListItemBinding, LiveNearListBean.LiveList> {

    public LiveListAdapter(Activity context, List<LiveNearListBean.LiveList> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = LiveListItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(LiveListItemBinding binding, LiveNearListBean.LiveList data, int position) {
        ImageLoader.loadRounded(data.getCoverPic(), 10, binding.coverImage);//课程封面
        binding.timeText.setText(data.getTime());//直播时间
        binding.nameText.setText(data.getName());//直播名称
        binding.teacherText.setText(data.getTeachers());//老师
        binding.statusButton.setText(TimeUtils.getLiveStatus(data.getStartTime(), data.getEndTime(), "", data.isSubscribe()));
        // The layout's style first, so a recycled row does not keep the previous row's.
        binding.statusButton.setTextColor(getContext().getResources().getColor(R.color.white));
        binding.statusButton.setBackground(getContext().getResources().getDrawable(R.drawable.login_btn_bg));
        // Only these three texts change the style. Any other status text keeps the
        // white-on-login_btn_bg defaults set just above.
        if (binding.statusButton.getText().equals("预约")){
            binding.statusButton.setBackground(getContext().getResources().getDrawable(R.drawable.login_btn_bg));
        }else if (binding.statusButton.getText().equals("进入直播")){
            binding.statusButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_btn_buy));
        }else if (binding.statusButton.getText().equals("已预约")){
            binding.statusButton.setTextColor(getContext().getResources().getColor(R.color.color_0384FC));
            binding.statusButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_live_state));
        }
        // On "预约" the button posts LIVE_IS_MAKE with the video id. On "进入直播" it posts
        // NEAR_LIVE_IN_DETAILS with the video and course ids. Any other text, such as "已预约", makes
        // the tap do nothing.
        ClickUtils.setOnClick(binding.statusButton, (v) -> {
            //预约
            if (binding.statusButton.getText().equals("预约")) {
                App.postEvent(new EventMessage(EventType.LIVE_IS_MAKE,data.getVedioId()));
            }else if (binding.statusButton.getText().equals("进入直播")){//进入直播详情
                App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS,data.getVedioId(),data.getCourseId()));
            }

        });
        // A tap on the row always posts NEAR_LIVE_IN_DETAILS. It carries the real video id only
        // while the button reads "进入直播"; otherwise "0" goes in its place, with the same course id.
        ClickUtils.setOnClick(binding.itemLayout, (v) -> {
            if (binding.statusButton.getText().equals("进入直播")){//进入直播详情
                App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS,data.getVedioId(),data.getCourseId()));
            }else {
                App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS,"0",data.getCourseId()));
            }

        });

    }
}
