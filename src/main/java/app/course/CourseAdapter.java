/*
 * Shows one row per course with its name and a try tag when any video in any of its chapters is
 * free. While the course is selected, the row also shows a nested list of its chapters through
 * ChapterAdapter. Tapping the row flips the course's select flag and rebinds the row. Each
 * expanded course gets a CourseInfo built from this adapter's mgId and gId plus the course's own
 * id, resource type and bought state, and the chapter adapter below it receives that CourseInfo.
 */
package app.course;

import app.click.ClickUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.CourseGroupItemBinding;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.combo.model.CourseInfo;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.event.EventType;

public class CourseAdapter extends BindingRecyclerAdapter<CourseGroupItemBinding, CourseBean> {

    public String mgId;
    public String gId;

    public CourseAdapter(Context context, List<CourseBean> listData, String mgId, String gId) {
        super(context, listData);
        this.mgId = mgId;
        this.gId = gId;
    }

    @Override
    public void createItemView() {
        vb = CourseGroupItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(CourseGroupItemBinding binding, CourseBean courseBean, int position) {
        binding.titleText.setText(courseBean.getName());

             /*
                    1. 有试看课 （显示）
                    2. 无试看课 （不显示）
                */
        boolean hasFreeVideo = false;
        // Stops at the first free video. The inner break only leaves the video loop, and the check
        // below ends the chapter loop. With no chapters or no free videos, hasFreeVideo stays false
        // and the tag is hidden.
        for (int l = 0; l < courseBean.getChapters().size(); l++) {
            for (int i = 0; i < courseBean.getChapters().get(l).getVideos().size(); i++) {
                if (courseBean.getChapters().get(l).getVideos().get(i).isIsFree()) {
                    hasFreeVideo = true;
                    break;
                }
            }
            if (hasFreeVideo) {
                // The event is posted on every bind of a course that has a free video, so
                // rebinding after a toggle or while scrolling posts it again.
                App.postWrappedEvent(EventType.COMBO_COURSE_HAS_FREE_VIDEO);
                break;
            }
        }
        binding.tryTag.setVisibility(hasFreeVideo ? View.VISIBLE : View.GONE);

        if (courseBean.isSelect()) {
            binding.childList.setVisibility(View.VISIBLE);
            // A fresh CourseInfo and ChapterAdapter are created on each bind of a selected course,
            // so they always reflect the course's current fields.
            ChapterAdapter adapter = new ChapterAdapter(getContext(), courseBean.getChapters(), new CourseInfo(this.mgId, this.gId, courseBean.getId(), courseBean.getResourceTypeEnum(), courseBean.isBuy()));

            binding.childList.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.childList.setAdapter(adapter);
        } else {
            binding.childList.setVisibility(View.GONE);
        }

        ClickUtils.setOnClick(binding.getRoot(), v -> toggleSelect(courseBean, position, v));
    }

    private void toggleSelect(CourseBean item, int position, View view) {
        // notifyItemChanged reruns convert for this position, and convert reads the flipped flag
        // to show or hide the chapter list.
        item.setSelect(!item.isSelect());
        notifyItemChanged(position);
    }
}
