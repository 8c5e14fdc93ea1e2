/*
 * Backs an ExpandableListView in which each group is a chapter and each child is one of that
 * chapter's videos. Child rows show a buy or play icon according to the purchased flag, and an
 * audition label for free videos when not purchased. The video whose group and child indices equal
 * the static PlayState.playingGroup and playingChild shows an audio column in place of the icon.
 * Tapping a child writes those two static fields, posts ENTER_VIDEO_PALY with the indices and
 * redraws the list, so the playing marker moves to the tapped row.
 */
package home.adapter;

import app.click.ClickUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.widget.AudioColumnView;

import java.util.List;

import play.PlayState;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    public List<CourseBean.ChaptersBean> chapters;
    public Context context;
    /**
     * Fixed at construction. When false, rows show icon_buy_play and free videos get the audition
     * label.
     */
    public boolean purchased;

    public ChapterExpandableAdapter(List<CourseBean.ChaptersBean> chapters, boolean purchased, Context context) {
        this.chapters = chapters;
        this.context = context;
        this.purchased = purchased;
    }

    @Override
//获取章节视频item
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getVideos().get(childPosition);
    }

    @Override

    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups because only the child index is used, and hasStableIds reports
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Views are reused through the tag: a fresh row gets a new ChildViewHolder, and a recycled
        // row gets the one stored on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlist_item, parent, false);
            holder = new ChildViewHolder();
            holder.container = convertView.findViewById(R.id.ll_itme);
            holder.icon = convertView.findViewById(R.id.img_icon);
            holder.titleView = convertView.findViewById(R.id.tv_section);
            holder.auditionView = convertView.findViewById(R.id.tv_audition);
            holder.audioColumn = convertView.findViewById(R.id.audioColumnView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Both branches set the icon so a recycled row never keeps the previous row's image.
        if (!purchased){
            holder.icon.setImageResource(R.mipmap.icon_buy_play);
        }else {
            holder.icon.setImageResource(R.mipmap.icon_paly);

        }
        //播放指定音频改变状态
        if (groupPosition == PlayState.playingGroup && childPosition == PlayState.playingChild) {
            holder.audioColumn.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        } else {
            // Resetting both views matters for recycled rows that last showed the playing marker.
            holder.audioColumn.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
        }
        // Example: not purchased with isIsFree true shows the label, while purchased hides it
        // whatever isIsFree says.
        holder.auditionView.setVisibility(!purchased && chapters.get(groupPosition).getVideos().get(childPosition).isIsFree() ? View.VISIBLE : View.GONE);
        holder.titleView.setText(chapters.get(groupPosition).getVideos().get(childPosition).getName());

        /*没买的视频点击播放器也可以使用*/
        ClickUtils.setOnClick(holder.container, v -> onVideoClick(groupPosition, childPosition, v));
        return convertView;
    }

    private void onVideoClick(int groupPosition, int childPosition, View v) {
        // PlayState is written before notifyDataSetChanged, so the rebind in getChildView compares
        // against the tapped pair.
        PlayState.playingGroup = groupPosition;
        PlayState.playingChild = childPosition;
        App.postEvent(new EventMessage(EventType.ENTER_VIDEO_PALY, groupPosition, childPosition));
        notifyDataSetChanged();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty chapter list yields 0 instead of indexing into it.
        return chapters.size() != 0 ? chapters.get(groupPosition).getVideos().size() : 0;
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
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlist_group, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_chapter);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleView.setText(chapters.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    public static class GroupViewHolder {
        public TextView titleView;
    }

    public static class ChildViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView titleView;
        public TextView auditionView;
        public AudioColumnView audioColumn;
    }


}
