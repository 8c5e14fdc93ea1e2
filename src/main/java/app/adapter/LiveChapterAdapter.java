/*
 * Shows live-course chapters as groups and their live sessions as children; each child row has a
 * title, a time line and one action button. The button label comes from TimeUtils.getLiveStatus,
 * computed from the start time, end time, replay URL and booked flag. That same label picks the
 * button styling in getChildView, and on click it picks the action in onLiveAction. Clicks from a
 * logged-out user go to the login screen. Enter-live and replay post an event whose type depends
 * on whether the context is a LiveDetailsActivity. Booking calls StudyRecordUploader, then marks
 * the session booked and rebinds.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.EventMessage;
import app.event.EventType;
import app.util.LoginNavigator;
import app.util.StudyRecordUploader;
import app.util.TimeUtils;
import app.util.UserSession;

import app.click.ClickUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;

import java.util.List;

public class LiveChapterAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference. The booking callback changes items in this list in place.
     */
    public List<LiveDetailsBean.LiveDetail.LiveChapters> chapters;
    public Context context;
    public boolean purchased;

    public LiveChapterAdapter(List<LiveDetailsBean.LiveDetail.LiveChapters> chapters, boolean purchased, Context context) {
        this.chapters = chapters;
        this.context = context;
        this.purchased = purchased;
    }

    /**
     * The result is ignored. Marking the local item as booked and refreshing lets getLiveStatus
     * return the booked label on the next bind, without reloading the data.
     */
    private void onSubscribed(LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos liveVideos, Object result) {
        liveVideos.setSubscribe(true);
        notifyDataSetChanged();
    }

    private void onLiveAction(String status, LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos liveVideos, View view) {
        // Login is checked first, so a logged-out user reaches no live action, whatever the label
        // says.
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(context);
        } else if ("进入直播".equalsIgnoreCase(status) || "回放".equalsIgnoreCase(status)) {
            // Inside the live details screen the whole session object and its label go into the
            // event. Anywhere else, only the base resource id and the session id are sent.
            if (this.context instanceof LiveDetailsActivity) {
                App.postEvent(new EventMessage(EventType.ENTER_LIVE_PLAY, liveVideos, status));

            } else {
                App.postEvent(new EventMessage(EventType.ENTER_LIVE_RECORD, liveVideos.getBaseResourceId(), liveVideos.getId()));

            }
            // 预约
        } else if ("预约".equalsIgnoreCase(status)) {
            // The booked flag is set only in the subscribeLive callback, so the row keeps its old
            // label until that callback runs.
            StudyRecordUploader.subscribeLive(context, liveVideos.getId(), result -> {
                onSubscribed(liveVideos, result);
            });
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getLiveVideos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LiveVideoHolder liveVideoHolder;
        // On first use the row is inflated and its views are stored in a LiveVideoHolder through
        // the holder's static setters. Reused rows read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_catalog2, parent, false);
            liveVideoHolder = new LiveVideoHolder();
            LiveVideoHolder.setTitleView(liveVideoHolder, convertView.findViewById(R.id.tv_section));
            LiveVideoHolder.setTimeView(liveVideoHolder, convertView.findViewById(R.id.tv_time));
            LiveVideoHolder.setStateLayout(liveVideoHolder, convertView.findViewById(R.id.ll_state));
            LiveVideoHolder.setActionButton(liveVideoHolder, convertView.findViewById(R.id.btn_state));
            convertView.setTag(liveVideoHolder);
        } else {
            liveVideoHolder = (LiveVideoHolder) convertView.getTag();
        }
        // The session is looked up on every bind, so the label reflects its current subscribe
        // flag.
        LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos liveVideos = this.chapters.get(groupPosition).getLiveVideos().get(childPosition);
        LiveVideoHolder.getTitleView(liveVideoHolder).setText(liveVideos.getTitle());
        String startTime = liveVideos.getStartTime();
        String endTime = liveVideos.getEndTime();
        // The status is computed once per bind, and the click lambda below captures it. A row
        // whose time crosses a boundary keeps its old label and action until it is bound again.
        String status = TimeUtils.getLiveStatus(startTime, endTime, liveVideos.getReplayUrl(), liveVideos.isSubscribe());
        // Only the booked label is blue; the others keep the layout's text colour.
        LiveVideoHolder.getActionButton(liveVideoHolder).setTextColor(context.getResources().getColor(R.color.white));
        // Live now: this is the only case that shows the state layout, and it also shows the
        // start–end range.
        if ("进入直播".equalsIgnoreCase(status)) {
            LiveVideoHolder.getStateLayout(liveVideoHolder).setVisibility(View.VISIBLE);
            LiveVideoHolder.getActionButton(liveVideoHolder).setBackground(context.getResources().getDrawable(R.drawable.bg_btn_buy));
            LiveVideoHolder.getTimeView(liveVideoHolder).setText(TimeUtils.formatTimeRange(startTime, endTime));
        } else if ("上传中".equalsIgnoreCase(status)) {
            LiveVideoHolder.getStateLayout(liveVideoHolder).setVisibility(View.GONE);
            LiveVideoHolder.getActionButton(liveVideoHolder).setBackground(context.getResources().getDrawable(R.drawable.live_btn_gay));
            LiveVideoHolder.getTimeView(liveVideoHolder).setText("直播已结束");
        } else if ("回放".equalsIgnoreCase(status)) {
            LiveVideoHolder.getStateLayout(liveVideoHolder).setVisibility(View.GONE);
            LiveVideoHolder.getActionButton(liveVideoHolder).setBackground(context.getResources().getDrawable(R.drawable.login_btn_bg));
            LiveVideoHolder.getTimeView(liveVideoHolder).setText("直播已结束");
        } else if ("已预约".equalsIgnoreCase(status)) {
            LiveVideoHolder.getStateLayout(liveVideoHolder).setVisibility(View.GONE);
            LiveVideoHolder.getActionButton(liveVideoHolder).setTextColor(context.getResources().getColor(R.color.color_0384FC));
            LiveVideoHolder.getActionButton(liveVideoHolder).setBackground(context.getResources().getDrawable(R.drawable.bg_live_state));
            LiveVideoHolder.getTimeView(liveVideoHolder).setText(TimeUtils.formatTimeRange(startTime, endTime));
        } else {
            LiveVideoHolder.getStateLayout(liveVideoHolder).setVisibility(View.GONE);
            LiveVideoHolder.getActionButton(liveVideoHolder).setBackground(context.getResources().getDrawable(R.drawable.login_btn_bg));
            LiveVideoHolder.getTimeView(liveVideoHolder).setText(TimeUtils.formatTimeRange(startTime, endTime));
        }
        // The button shows the raw status label, so the branches above and onLiveAction must use
        // the same strings that getLiveStatus returns.
        LiveVideoHolder.getActionButton(liveVideoHolder).setText(status);
        // The listener is replaced on every bind, so a reused button acts for the session it now
        // shows.
        ClickUtils.setOnClick(LiveVideoHolder.getActionButton(liveVideoHolder), button -> {
            onLiveAction(status, liveVideos, button);
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty chapter list gives 0; otherwise groupPosition must be a valid chapter index.
        if (chapters.size() == 0)
            return 0;
        return chapters.get(groupPosition).getLiveVideos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterHolder chapterHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlist_group, parent, false);
            chapterHolder = new ChapterHolder();
            ChapterHolder.setTitleView(chapterHolder, convertView.findViewById(R.id.tv_chapter));
            convertView.setTag(chapterHolder);
        } else {
            chapterHolder = (ChapterHolder) convertView.getTag();
        }
        ChapterHolder.getTitleView(chapterHolder).setText(chapters.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they do not follow an item when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a group row's title. The static accessors only read and write titleView.
     */
    public static class ChapterHolder {
        public TextView titleView;

        public static TextView getTitleView(ChapterHolder holder) {
            return holder.titleView;
        }

        public static TextView setTitleView(ChapterHolder holder, TextView titleView) {
            holder.titleView = titleView;
            return titleView;
        }
    }

    /**
     * Caches one session row's views. Each static accessor takes the holder as its first argument,
     * and each setter returns the value it stored.
     */
    public static class LiveVideoHolder {
        public TextView timeView;
        public TextView titleView;
        public LinearLayout stateLayout;
        public Button actionButton;

        public static TextView getTitleView(LiveVideoHolder holder) {
            return holder.titleView;
        }

        public static TextView setTitleView(LiveVideoHolder holder, TextView titleView) {
            holder.titleView = titleView;
            return titleView;
        }

        public static TextView getTimeView(LiveVideoHolder holder) {
            return holder.timeView;
        }

        public static TextView setTimeView(LiveVideoHolder holder, TextView timeView) {
            holder.timeView = timeView;
            return timeView;
        }

        public static LinearLayout getStateLayout(LiveVideoHolder holder) {
            return holder.stateLayout;
        }

        public static LinearLayout setStateLayout(LiveVideoHolder holder, LinearLayout stateLayout) {
            holder.stateLayout = stateLayout;
            return stateLayout;
        }

        public static Button getActionButton(LiveVideoHolder holder) {
            return holder.actionButton;
        }

        public static Button setActionButton(LiveVideoHolder holder, Button actionButton) {
            holder.actionButton = actionButton;
            return actionButton;
        }
    }
}
