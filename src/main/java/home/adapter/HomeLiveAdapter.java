/*
 * Binds live-session items into HomeLiveItemBinding rows and routes their clicks to events. The
 * button label comes from TimeUtils.getLiveStatus. That label picks the button style and, at click
 * time, decides what the static handlers post through App.postEvent. The button and the whole row
 * each get their own handler, set through ClickUtils.
 */
package home.adapter;

import app.click.ClickUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.HomeLiveItemBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.util.TimeUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;

import java.util.List;

import app.image.ImageLoader;

public class HomeLiveAdapter extends BindingRecyclerAdapter<HomeLiveItemBinding, HomeLiveListBean> {


    public HomeLiveAdapter(Activity activity, List<HomeLiveListBean> data) {
        super(activity, data);
    }

    @Override
    public void createItemView() {
        vb = HomeLiveItemBinding.inflate(LayoutInflater.from(mContext));
    }


    @Override
    public void convert(HomeLiveItemBinding binding, HomeLiveListBean item, int position) {
        ImageLoader.loadRounded(item.getCoverPic(),10,binding.coverImage);
        binding.nameText.setText(item.getName());
        binding.teacherText.setText(item.getTeachers());
        binding.timeText.setText(item.getTime());
        binding.makeButton.setText(TimeUtils.getLiveStatus(item.getStartTime(), item.getEndTime(), "", item.isSubscribe()));
        // Only "预约", "进入直播" and "已预约" get styled, so any other label keeps whatever background and
        // text color the view already had. Only the "已预约" branch sets a text color.
        if (binding.makeButton.getText().equals("预约")){
            binding.makeButton.setBackground(getContext().getResources().getDrawable(R.drawable.login_btn_bg));
        }else if (binding.makeButton.getText().equals("进入直播")){
            binding.makeButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_btn_buy));
        }else if (binding.makeButton.getText().equals("已预约")){
            binding.makeButton.setTextColor(getContext().getResources().getColor(R.color.color_0384FC));
            binding.makeButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_live_state));
        }
        // Handlers are set on each bind so they capture this row's binding and item.
        ClickUtils.setOnClick(binding.makeButton, view -> onMakeClick(binding, item, view));
        ClickUtils.setOnClick(binding.itemLayout,view -> onEnterClick(binding,item,view));
    }

    /**
     * Posts HOME_LIVE_IS_MAKE with the video id for "预约", and NEAR_LIVE_IN_DETAILS with the video
     * and course ids for "进入直播". Other labels do nothing.
     */
    public static void onMakeClick(HomeLiveItemBinding binding, HomeLiveListBean item, View view) {
        if (binding.makeButton.getText().equals("预约")) {
            App.postEvent(new EventMessage(EventType.HOME_LIVE_IS_MAKE, item.getVedioId()));
        } else if (binding.makeButton.getText().equals("进入直播")) {
            App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS, item.getVedioId(), item.getCourseId()));
        }
    }
    /**
     * Every row tap posts NEAR_LIVE_IN_DETAILS with the course id; only the video id depends on
     * the label.
     */
    public static void onEnterClick(HomeLiveItemBinding binding, HomeLiveListBean item, View view) {
        if (binding.makeButton.getText().equals("进入直播")) {
            App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS, item.getVedioId(), item.getCourseId()));
        } else {
            // "0" as video id when the live is not in progress
            App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS, "0", item.getCourseId()));
        }
    }
}
