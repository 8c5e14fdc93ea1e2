/*
 * Binds one row per chapter, showing its name and, while the chapter is marked selected, a nested
 * vertical list of its videos driven by ChapterVideoAdapter. Tapping a row flips that chapter's
 * selected flag and rebinds the row, so the list expands or collapses. The courseInfo given at
 * construction is passed unchanged to every nested video adapter.
 */
package app.course;

import app.click.ClickUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ChapterItemBinding;

import com.garrotec.lyjy.ui.combo.model.CourseInfo;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

public class ChapterAdapter extends BindingRecyclerAdapter<ChapterItemBinding, CourseBean.ChaptersBean> {

    public CourseInfo courseInfo;

    public ChapterAdapter(Context context, List<CourseBean.ChaptersBean> listData, CourseInfo courseInfo) {
        super(context, listData);
        this.courseInfo = courseInfo;
    }

    @Override
    public void createItemView() {
        vb = ChapterItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ChapterItemBinding binding, CourseBean.ChaptersBean chaptersBean, int position) {

        binding.nameText.setText(chaptersBean.getName());

        // A new ChapterVideoAdapter and layout manager are built on every bind of a selected
        // chapter. The GONE branch is needed so that a reused row from an expanded chapter does
        // not keep its video list showing.
        if (chaptersBean.isSelect()) {
            binding.videoList.setVisibility(View.VISIBLE);
            ChapterVideoAdapter videoAdapter = new ChapterVideoAdapter(getContext(), chaptersBean.getVideos(), courseInfo);
            binding.videoList.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.videoList.setAdapter(videoAdapter);
        } else {
            binding.videoList.setVisibility(View.GONE);
        }

        ClickUtils.setOnClick(binding.getRoot(), v -> toggleSelect(chaptersBean, position, v));
    }

    private void toggleSelect(CourseBean.ChaptersBean item, int position, View view) {
        // The expanded state lives on the data item, so it survives scrolling. notifyItemChanged
        // makes convert run again for this position, and convert reads the flipped flag.
        item.setSelect(!item.isSelect());
        notifyItemChanged(position);
    }
}
