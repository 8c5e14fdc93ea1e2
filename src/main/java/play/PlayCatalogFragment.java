/*
 * Drives the video player's chapter list and decides which video plays. Two pairs of indexes track
 * the mark: PlayState holds the one the list draws, and the fields hold the last video actually
 * played. A refused pick can therefore put the mark back, and PLAY_NEXT knows where to continue.
 * The host must be ThirdVideoPlayerActivity, since the course comes from it. Every accepted play
 * updates both pairs, refreshes the list and posts the video for the player to record and play.
 */
package play;

import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.CourseBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.util.ToastUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;

import java.util.List;

import home.adapter.ChapterExpandableAdapter;

/**
 * The catalog tab of ThirdVideoPlayerActivity. It starts the video the player was opened for (or
 * the first one), plays the tapped video and moves on at PLAY_NEXT, each by posting
 * ENTER_VIDEO_RECORD with the video. A video that is neither free nor bought is not played.
 */
public class PlayCatalogFragment extends BaseFragment<CourseBinding> {

    public CourseBean course;
    public List<CourseBean.ChaptersBean> chapters;
    public ChapterExpandableAdapter adapter;
    /**
     * -1 means nothing has played yet; PLAY_NEXT then does nothing.
     */
    public int playingGroup = -1;
    public int playingChild = -1;

    @Override
    public void initBinding() {
        binding = CourseBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        course = ((ThirdVideoPlayerActivity) activity).getCourse();
        chapters = course.getChapters();
        // Clears any mark left by an earlier player, so no row shows as playing before the first
        // play.
        PlayState.playingGroup = -1;
        PlayState.playingChild = -1;
        adapter = new ChapterExpandableAdapter(chapters, course.isBuy(), activity);
        binding.expandableListView.setAdapter(adapter);
        // Every chapter starts expanded, so all videos are visible at once.
        for (int i = 0; i < chapters.size(); i++) {
            binding.expandableListView.expandGroup(i);
        }
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
        for (int i = 0; i < chapters.size(); i++) {
            for (int j = 0; j < chapters.get(i).getVideos().size(); j++) {
                // The first video whose id matches the course's video id wins, and the scan stops
                // there.
                if (chapters.get(i).getVideos().get(j).getId().equals(course.getVideoId())) {
                    play(i, j);
                    return;
                }
            }
        }
        // The fallback tries only the first chapter; if that chapter is empty, nothing plays even
        // when later chapters have videos.
        if (chapters.size() > 0 && chapters.get(0).getVideos().size() > 0) {
            play(0, 0);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.ENTER_VIDEO_PALY) {
            // data and payload carry the chapter and video indexes as Integers.
            play((Integer) msg.data, (Integer) msg.payload);
        } else if (msg.type == EventType.PLAY_NEXT) {
            int group = playingGroup;
            int child = playingChild + 1;
            // For example, at chapter 0, video 2 of 3, child 3 is past the end, so it moves to
            // chapter 1, video 0; empty chapters are skipped, and past the last chapter nothing
            // plays.
            while (group >= 0 && group < chapters.size() && child >= chapters.get(group).getVideos().size()) {
                group++;
                child = 0;
            }
            if (group >= 0 && group < chapters.size()) {
                play(group, child);
            }
        }
    }

    public void play(int group, int child) {
        CourseBean.ChaptersBean chapter = chapters.get(group);
        CourseBean.ChaptersBean.VideosBean video = chapter.getVideos().get(child);
        // A video plays only if the course is bought or the video is free; a paid next video stops
        // PLAY_NEXT here instead of being skipped.
        if (!course.isBuy() && !video.isIsFree()) {
            ToastUtils.show(activity, "本课程需要购买学习");
            // The list marks a tapped row as playing before asking; put the mark back.
            PlayState.playingGroup = playingGroup;
            PlayState.playingChild = playingChild;
            adapter.notifyDataSetChanged();
            return;
        }
        // Both pairs are updated together, so the list mark and the restore point stay in step.
        playingGroup = PlayState.playingGroup = group;
        playingChild = PlayState.playingChild = child;
        adapter.notifyDataSetChanged();
        VideoBean bean = new VideoBean();
        bean.setAdminBaseResourceId(course.getId());
        bean.setChapterId(chapter.getId());
        bean.setChapterName(chapter.getName());
        bean.setVideoId(video.getId());
        bean.setVideoName(video.getName());
        bean.setVideoTitle(video.getName());
        bean.setFree(video.isIsFree());
        bean.setFreeTime(video.getFreeTime());
        // The event carries the course, chapter and video ids, names and free settings for the
        // player to use.
        App.postEvent(new EventMessage(EventType.ENTER_VIDEO_RECORD, bean));
    }
}
