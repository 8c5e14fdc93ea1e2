/*
 * Feeds a looping banner of live sessions: the adapter reports Integer.MAX_VALUE items and folds
 * each adapter position back onto the list with a modulo, so the list repeats without end. Each
 * bind fills the cover, name, teacher and time, and sets the button label from
 * TimeUtils.getLiveStatus. That label then picks the button background and decides what a button
 * click posts through App.postEvent. A click on the row root goes to the listener with the folded
 * index.
 */
package home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EventMessage;
import app.event.EventType;
import app.util.TimeUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;
import com.garrotec.lyjy.widget.banner.RecyclerViewBannerBase;

import java.util.List;

import app.image.ImageLoader;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    /**
     * May be null or empty, in which case onBindViewHolder sets nothing on the holder.
     */
    public List<HomeLiveListBean> items;
    public Context context;
    /**
     * May be null, in which case row clicks are ignored.
     */
    public RecyclerViewBannerBase.OnBannerItemClickListener listener;


    public BannerAdapter(Context context, List<HomeLiveListBean> items, RecyclerViewBannerBase.OnBannerItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public ImageView cover;
        public TextView nameView;
        public TextView teacherView;
        public TextView timeView;
        public Button actionButton;


        public BannerViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_home_live);
            cover = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv_name);
            teacherView = itemView.findViewById(R.id.tv_teacher);
            timeView = itemView.findViewById(R.id.tv_time);
            actionButton = itemView.findViewById(R.id.btn_make);

        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the layout params resolve while
        // RecyclerView adds the view itself.
        return new BannerViewHolder(
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_live_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        if (items != null && !items.isEmpty()) {
            // Maps the endless adapter position onto the list: with 3 items, position 7 gives 7 %
            // 3 = 1, the second item. pos is final so the click lambdas below can capture it.
            final int pos = position % items.size();
            ImageLoader.loadRounded(items.get(pos).getCoverPic(),10,holder.cover);
            holder.nameView.setText(items.get(pos).getName());
            holder.teacherView.setText(items.get(pos).getTeachers());
            holder.timeView.setText(items.get(pos).getTime());
            holder.actionButton.setText(TimeUtils.getLiveStatus(items.get(pos).getStartTime(), items.get(pos).getEndTime(), "", items.get(pos).isSubscribe()));
            // Every label but "进入直播" takes the layout's background, also on a recycled view.
            if (!holder.actionButton.getText().equals("进入直播")){
                holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.login_btn_bg));
            }else{
                holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_buy));
            }
            // Listeners are set again on each bind so a recycled holder clicks with its current
            // item's index.
            holder.actionButton.setOnClickListener(v->onButtonClick(holder,pos,v));
            holder.root.setOnClickListener(v->onBannerClick(pos,v));
        }
    }

    @Override
    public int getItemCount() {

        // A count this large makes the banner scroll as if endless, and onBindViewHolder wraps
        // every position back into range.
        return Integer.MAX_VALUE;
    }
    /**
     * Reads the label the bind just set, so the action follows the live status. "预约" posts
     * HOME_LIVE_IS_MAKE with the video id, "进入直播" posts NEAR_LIVE_IN_DETAILS with the video and
     * course ids, and any other label posts nothing.
     */
    private void onButtonClick(BannerViewHolder holder, int position, View v) {

        if (holder.actionButton.getText().equals("预约")) {
            App.postEvent(new EventMessage(EventType.HOME_LIVE_IS_MAKE, items.get(position).getVedioId()));
        } else if (holder.actionButton.getText().equals("进入直播")) {
            App.postEvent(new EventMessage(EventType.NEAR_LIVE_IN_DETAILS, items.get(position).getVedioId(), items.get(position).getCourseId()));
        }
    }

    private void onBannerClick(int position,View v){

        if (listener != null) {
            listener.onItemClick(position);
        }
    }


}
