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

/**
 * Chapters are groups and course videos are children. Group and child ids are positions, with no
 * stable ids.
 */
public class CourseCatalogAdapter extends BaseExpandableListAdapter {
    public List<CourseDetailsBean.CourseDetails.CourseChapter> chapters;
    public Context context;
    public boolean purchased;

    public CourseCatalogAdapter(List<CourseDetailsBean.CourseDetails.CourseChapter> list, boolean z, Context context) {
        this.chapters = list;
        this.context = context;
        this.purchased = z;
    }

    @Override
    public Object getChild(int i, int i2) {
        return this.chapters.get(i).getAdminCourseVideo().get(i2);
    }

    @Override
    public long getChildId(int i, int i2) {
        return i2;
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        // Views are inflated and looked up only when no recycled view is given.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_exlist_item, viewGroup, false);
            itemHolder = new ItemHolder();
            itemHolder.container = view.findViewById(R.id.ll_itme);
            itemHolder.icon = view.findViewById(R.id.img_icon);
            itemHolder.titleView = view.findViewById(R.id.tv_section);
            itemHolder.auditionView = view.findViewById(R.id.tv_audition);
            itemHolder.audioColumn = view.findViewById(R.id.audioColumnView);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }
        // The icon is set on every bind because rows are recycled. Only purchased chooses it here.
        if (!this.purchased) {
            itemHolder.icon.setImageResource(R.mipmap.icon_buy_play);
        } else {
            itemHolder.icon.setImageResource(R.mipmap.icon_paly);
        }
        // The audition label is shown for every free video, including when the course is
        // purchased.
        if ((this.chapters.get(i).getAdminCourseVideo().get(i2)).isFree()) {
            itemHolder.auditionView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.auditionView.setVisibility(View.GONE);
        }
        itemHolder.titleView.setText((this.chapters.get(i).getAdminCourseVideo().get(i2)).getTitle());
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // An empty chapter list gives 0; otherwise i must be a valid chapter index.
        if (this.chapters.size() == 0) {
            return 0;
        }
        return this.chapters.get(i).getAdminCourseVideo().size();
    }

    @Override
    public Object getGroup(int i) {
        return this.chapters.get(i);
    }

    @Override
    public int getGroupCount() {
        return this.chapters.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        ChapterHolder chapterHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_exlist_group, viewGroup, false);
            chapterHolder = new ChapterHolder();
            chapterHolder.titleView = view.findViewById(R.id.tv_chapter);
            view.setTag(chapterHolder);
        } else {
            chapterHolder = (ChapterHolder) view.getTag();
        }
        chapterHolder.titleView.setText(this.chapters.get(i).getName());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    public static class ChapterHolder {
        public TextView titleView;

    }

    public static class ItemHolder {
        public TextView auditionView;
        public AudioColumnView audioColumn;
        public LinearLayout container;
        public ImageView icon;
        public TextView titleView;

    }
}
