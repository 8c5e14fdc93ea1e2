/*
 * Shows the same chapter and video tree as an expandable list, adding per-video study progress.
 * Each child bind reads the video's VideoRecord. With a record, the row shows the total duration,
 * a progress bar, a percentage and a start, continue or restart label. Without one, those views
 * are reset to zero values and the study layout is hidden. Sub-views are cached in holders in the
 * view tag, so every bind must set each field it uses. The purchased flag chooses the play icon
 * and also hides the free-trial tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DurationFormatter;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.widget.AudioColumnView;

import java.util.List;

public class CourseProgressAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference as passed in. Changes made by the caller appear after
     * notifyDataSetChanged.
     */
    public List<CourseDetailsBean.CourseDetails.CourseChapter> chapters;
    public Context context;
    public boolean purchased;

    public CourseProgressAdapter(List<CourseDetailsBean.CourseDetails.CourseChapter> chapters, boolean purchased, Context context) {
        this.chapters = chapters;
        this.context = context;
        this.purchased = purchased;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.chapters.get(groupPosition).getAdminCourseVideo().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProgressItemHolder progressItemHolder;
        // On first use the row is inflated and every sub-view is cached in a ProgressItemHolder
        // tag. Reused rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_exlist_item2, parent, false);
            progressItemHolder = new ProgressItemHolder();
            progressItemHolder.container = convertView.findViewById(R.id.ll_itme);
            progressItemHolder.icon = convertView.findViewById(R.id.img_icon);
            progressItemHolder.titleView = convertView.findViewById(R.id.tv_section);
            progressItemHolder.auditionView = convertView.findViewById(R.id.tv_audition);
            progressItemHolder.audioColumn = convertView.findViewById(R.id.audioColumnView);
            progressItemHolder.studyLayout = convertView.findViewById(R.id.ll_study);
            progressItemHolder.progressLayout = convertView.findViewById(R.id.ll_progress);
            progressItemHolder.studyTimeView = convertView.findViewById(R.id.tv_time);
            progressItemHolder.progressBar = convertView.findViewById(R.id.mProgressBar);
            progressItemHolder.progressTextView = convertView.findViewById(R.id.tv_study_time);
            progressItemHolder.studyButton = convertView.findViewById(R.id.tv_study);
            convertView.setTag(progressItemHolder);
        } else {
            progressItemHolder = (ProgressItemHolder) convertView.getTag();
        }
        // Both branches set an icon, so a reused row never keeps the other state's image.
        if (!this.purchased) {
            progressItemHolder.icon.setImageResource(R.mipmap.icon_buy_play);
        } else {
            progressItemHolder.icon.setImageResource(R.mipmap.icon_video_item_play);
        }
        // Fetched once and used for all the reads below.
        CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo courseVideo = this.chapters.get(groupPosition).getAdminCourseVideo().get(childPosition);
        // The trial tag shows only for a free video in an unpurchased course. Purchased true hides
        // it, and so does a video that is not free.
        progressItemHolder.auditionView.setVisibility((purchased || !courseVideo.isFree()) ? View.GONE : View.VISIBLE);
        progressItemHolder.titleView.setText(courseVideo.getTitle());
        // A null record means there is no study data. The else branch still writes every progress
        // view, so a reused row does not keep another video's progress.
        if (courseVideo.getVideoRecord() != null) {
            progressItemHolder.studyLayout.setVisibility(View.VISIBLE);
            // The duration text is 共 followed by DurationFormatter's rendering of the record's
            // total time.
            progressItemHolder.studyTimeView.setText("共" + DurationFormatter.format(courseVideo.getVideoRecord().getTotalTime()));
            // A completed record shows 100% and the restart label, whatever the stored times are.
            if (courseVideo.getVideoRecord().isIsComplete()) {
                progressItemHolder.progressBar.setProgress(100);
                progressItemHolder.progressTextView.setText("已学100%");
                progressItemHolder.studyButton.setText("重新学习");
            } else {
                // This is integer division, so the result is truncated. Progress 90 of total 600
                // gives 9000 / 600 = 15. A total of zero or less gives 0 instead of dividing by
                // zero.
                int percent = courseVideo.getVideoRecord().getTotalTime() > 0 ? (courseVideo.getVideoRecord().getProgressTime() * 100) / courseVideo.getVideoRecord().getTotalTime() : 0;
                progressItemHolder.progressBar.setProgress(percent);
                progressItemHolder.progressTextView.setText("已学" + percent + "%");
                // Any nonzero percent reads 继续学习. A percent of 0 reads 开始学习, and that includes
                // progress 5 of 600, which truncates to 0.
                progressItemHolder.studyButton.setText(percent > 0 ? "继续学习" : "开始学习");
            }
        } else {
            // The study layout is hidden, but its views are still reset, so they hold default
            // values if a later bind shows the layout.
            progressItemHolder.studyLayout.setVisibility(View.GONE);
            progressItemHolder.studyTimeView.setText("共0分钟");
            progressItemHolder.progressBar.setProgress(0);
            progressItemHolder.progressTextView.setText("已学0%");
            progressItemHolder.studyButton.setText("开始学习");
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no chapters the count is 0 and no list is indexed. Otherwise groupPosition must be
        // a valid chapter index.
        if (this.chapters.size() == 0) {
            return 0;
        }
        return this.chapters.get(groupPosition).getAdminCourseVideo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterHolder chapterHolder;
        // Group rows use their own layout and cache the title view in a ChapterHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_exlist_group2, parent, false);
            chapterHolder = new ChapterHolder();
            chapterHolder.titleView = convertView.findViewById(R.id.tv_chapter);
            convertView.setTag(chapterHolder);
        } else {
            chapterHolder = (ChapterHolder) convertView.getTag();
        }
        chapterHolder.titleView.setText(this.chapters.get(groupPosition).getName());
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

    public static class ChapterHolder {
        public TextView titleView;

    }

    /**
     * Caches every sub-view of one progress row. It is filled once at inflation and read back from
     * the view tag afterwards.
     */
    public static class ProgressItemHolder {
        public TextView auditionView;
        public AudioColumnView audioColumn;
        public ProgressBar progressBar;
        public LinearLayout progressLayout;
        public TextView progressTextView;
        public LinearLayout container;
        public ImageView icon;
        public TextView studyButton;
        public LinearLayout studyLayout;
        public TextView studyTimeView;
        public TextView titleView;

    }
}
