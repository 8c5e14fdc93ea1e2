/*
 * Backs an expandable list with chapters as groups and their videos as children. Group rows are
 * inflated once and have their chapter name set. Child rows cache their views in a ChildHolder
 * stored as the view's tag. A child row sets the play icon and audition badge from isBought and
 * the video's free flag, and shows study progress only when the video has a record. Nothing
 * handles clicks here.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DurationFormatter;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

/**
 * Catalog of a third-party course: chapters as groups, videos as children with the user's study
 * progress from each video's record. Clicks are left to the list's child click listener.
 */
public class ThirdChapterAdapter extends BaseExpandableListAdapter {
    /**
     * May be null, which makes getGroupCount return 0. The other methods assume the list and
     * positions are valid.
     */
    public List<CourseBean.ChaptersBean> chapters;
    /**
     * When true, every video gets the play icon and no audition badge.
     */
    public boolean isBought;
    /**
     * Used as the context for inflating rows.
     */
    public Activity activity;

    public ThirdChapterAdapter(List<CourseBean.ChaptersBean> chapters, boolean isBought, Activity activity) {
        this.chapters = chapters;
        this.isBought = isBought;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with null videos has no children. getChild and getChildView read the list
        // directly, so they are only reached for positions counted here.
        List<CourseBean.ChaptersBean.VideosBean> videos = chapters.get(groupPosition).getVideos();
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getVideos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: an id no longer names
        // the same item once the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view is reused as is, and only its text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_exlist_group2, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_chapter)).setText(chapters.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A new row builds a ChildHolder once and stores it as the tag. A recycled row takes the
        // holder back from its tag, so its findViewById lookups are not repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_exlist_item2, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        CourseBean.ChaptersBean.VideosBean video = chapters.get(groupPosition).getVideos().get(childPosition);
        // A video that is bought or free gets the play icon, and any other gets the buy icon.
        holder.icon.setImageResource(isBought || video.isIsFree() ? R.mipmap.icon_video_item_play : R.mipmap.icon_buy_play);
        // The badge shows only for free videos the user has not bought.
        holder.audition.setVisibility(!isBought && video.isIsFree() ? View.VISIBLE : View.GONE);
        holder.title.setText(video.getName());
        CommonVideoRecord record = video.getVideoRecord();
        // Without a record the study block is hidden, which also clears progress left from an
        // earlier bind of a recycled row.
        if (record != null) {
            holder.studyLayout.setVisibility(View.VISIBLE);
            holder.totalTime.setText("共" + DurationFormatter.format(record.getTotalTime()));
            // Whole percent, 100 once the video is complete.
            int percent = record.isIsComplete() ? 100
                    : record.getTotalTime() > 0 ? record.getProgressTime() * 100 / record.getTotalTime() : 0;
            // Truncates toward zero: 90 of 200 seconds gives 45. A zero total gives 0 instead of
            // dividing by zero.
            holder.progressBar.setProgress(percent);
            holder.progressText.setText("已学" + percent + "%");
            // At 100 the button reads 重新学习, above 0 it reads 继续学习, and otherwise 开始学习.
            holder.studyButton.setText(percent >= 100 ? "重新学习" : percent > 0 ? "继续学习" : "开始学习");
        } else {
            holder.studyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list's child click listener fires for every video.
        return true;
    }

    /**
     * Holds a child row's views, looked up once by id when the row is first inflated. It is stored
     * as the row's tag for reuse.
     */
    public static class ChildHolder {
        public ImageView icon;
        public TextView title;
        public TextView audition;
        public View studyLayout;
        public TextView totalTime;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView studyButton;

        public ChildHolder(View view) {
            icon = view.findViewById(R.id.img_icon);
            title = view.findViewById(R.id.tv_section);
            audition = view.findViewById(R.id.tv_audition);
            studyLayout = view.findViewById(R.id.ll_study);
            totalTime = view.findViewById(R.id.tv_time);
            progressBar = view.findViewById(R.id.mProgressBar);
            progressText = view.findViewById(R.id.tv_study_time);
            studyButton = view.findViewById(R.id.tv_study);
        }
    }
}
