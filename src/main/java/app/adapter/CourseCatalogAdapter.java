/*
 * Feeds an expandable list with course chapters as groups and each chapter's getAdminCourseVideo
 * entries as children. Group and child rows are inflated once, and their sub-views are cached in
 * holder objects stored in the view tag. Each bind then overwrites the icon, the trial tag and the
 * title, so a reused row shows nothing from its previous item. The purchased flag, fixed at
 * construction, only switches the play icon. Ids are plain positions and hasStableIds is false.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.widget.AudioColumnView;

import java.util.List;

public class CourseCatalogAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference as passed in. Changes made by the caller show up once notifyDataSetChanged
     * is called.
     */
    public List<CourseDetailsBean.CourseDetails.CourseChapter> chapters;
    public Context context;
    public boolean purchased;

    public CourseCatalogAdapter(List<CourseDetailsBean.CourseDetails.CourseChapter> chapters, boolean purchased, Context context) {
        this.chapters = chapters;
        this.context = context;
        this.purchased = purchased;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws if either index is out of range for the current chapter list.
        return this.chapters.get(groupPosition).getAdminCourseVideo().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups: the first child of every chapter has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        // On first use the row is inflated and its sub-views are cached in an ItemHolder tag.
        // Later calls read the tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_exlist_item, parent, false);
            itemHolder = new ItemHolder();
            itemHolder.container = convertView.findViewById(R.id.ll_itme);
            itemHolder.icon = convertView.findViewById(R.id.img_icon);
            itemHolder.titleView = convertView.findViewById(R.id.tv_section);
            itemHolder.auditionView = convertView.findViewById(R.id.tv_audition);
            itemHolder.audioColumn = convertView.findViewById(R.id.audioColumnView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // Both branches set an image, so a reused row never keeps the other state's icon.
        if (!this.purchased) {
            itemHolder.icon.setImageResource(R.mipmap.icon_buy_play);
        } else {
            itemHolder.icon.setImageResource(R.mipmap.icon_paly);
        }
        // The trial tag follows only the video's isFree flag, so it also appears when purchased is
        // true.
        if (this.chapters.get(groupPosition).getAdminCourseVideo().get(childPosition).isFree()) {
            itemHolder.auditionView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.auditionView.setVisibility(View.GONE);
        }
        itemHolder.titleView.setText(this.chapters.get(groupPosition).getAdminCourseVideo().get(childPosition).getTitle());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty chapter list gives 0; otherwise groupPosition must be a valid chapter index.
        if (this.chapters.size() == 0) {
            return 0;
        }
        // The chapter's video list must be non-null here, or this call throws.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_exlist_group, parent, false);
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

    /**
     * Caches the title view of a group row in its view tag.
     */
    public static class ChapterHolder {
        public TextView titleView;

    }

    /**
     * Caches the sub-views of one video row. It is filled once at inflation and read back from the
     * view tag afterwards.
     */
    public static class ItemHolder {
        public TextView auditionView;
        public AudioColumnView audioColumn;
        public LinearLayout container;
        public ImageView icon;
        public TextView titleView;

    }
}
