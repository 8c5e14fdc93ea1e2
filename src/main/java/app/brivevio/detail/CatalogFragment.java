/*
 * Lifecycle order matters here: initView takes the course from the host activity and builds the
 * adapter, initParams wires the listeners, and initData plays the starting lesson. Each of these
 * stops early when the activity has no course, which leaves the tab empty. The current chapter and
 * lesson are kept in VideoCatalogFragment's static indices, which this tab shares with that one.
 * play moves them only when a lesson is allowed to play.
 */
package app.brivevio.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import app.adapter.CourseCatalogAdapter;
import app.annotation.BaseFragment;
import app.databinding.CourseBinding;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.util.SpUtils;
import app.util.ToastUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;

import java.util.List;

/**
 * The "目录" tab of VideoPlayActivity: the course's chapters and lessons. It starts the lesson at
 * VideoCatalogFragment's shared indices, plays a tapped lesson and, on PLAY_NEXT, the one after the
 * current lesson, each by posting ENTER_VIDEO_RECORD with a VideoBean. A lesson plays only when the
 * course is bought, the lesson is free or the price is 0; otherwise the buy prompt shows.
 */
public class CatalogFragment extends BaseFragment<CourseBinding> {
    public CourseDetailsBean courseDetails;
    public List<CourseDetailsBean.CourseDetails.CourseChapter> chapters;
    public CourseCatalogAdapter chapterAdapter;
    public PromptDialog buyDialog;

    @Override
    public void initBinding() {
        binding = CourseBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        // The cast assumes the host is a VideoPlayActivity; any other host throws a
        // ClassCastException.
        courseDetails = ((VideoPlayActivity) activity).courseDetails;
        if (courseDetails == null) return;
        buyDialog = new PromptDialog(activity);
        chapters = courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter();
        // isBuy is passed by value here, so the adapter keeps the purchase state from this moment
        // and does not see later changes to it.
        chapterAdapter = new CourseCatalogAdapter(chapters, courseDetails.isBuy(), activity);
        binding.expandableListView.setAdapter(chapterAdapter);
        // Every chapter starts expanded, so all lessons show without any tapping.
        for (int i = 0; i < chapters.size(); i++) {
            binding.expandableListView.expandGroup(i);
        }
    }

    @Override
    public void initParams() {
        if (courseDetails == null) return;
        binding.expandableListView.setOnChildClickListener(this::onVideoClick);
        buyDialog.setConfirmListener(this::startOrder);
    }

    @Override
    public void initData() {
        if (courseDetails == null) return;
        // The lesson the play screen was opened for.
        int chapter = VideoCatalogFragment.chapterIndex;
        int video = VideoCatalogFragment.videoIndex;
        // The bounds check stops stale indices from throwing; for example, chapterIndex 3 on a
        // course with only 2 chapters plays nothing.
        if (chapter < chapters.size() && video < chapters.get(chapter).getAdminCourseVideo().size()) {
            play(chapter, video);
        }
    }

    @Override
    public void loadData() {
    }

    private boolean onVideoClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        play(groupPosition, childPosition);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.PLAY_NEXT && courseDetails != null) {
            int chapter = VideoCatalogFragment.chapterIndex;
            // For example, with chapter 0 holding 3 lessons and videoIndex 2, video becomes 3,
            // which is past the end, so the loop moves on to chapter 1, lesson 0. Chapters with no
            // lessons are skipped in the same way.
            int video = VideoCatalogFragment.videoIndex + 1;
            while (chapter < chapters.size() && video >= chapters.get(chapter).getAdminCourseVideo().size()) {
                chapter++;
                video = 0;
            }
            // When chapter equals chapters.size(), no lesson follows the current one.
            if (chapter < chapters.size()) {
                play(chapter, video);
            } else {
                ToastUtils.show(activity, "已经是最后一节了");
            }
        }
    }

    /**
     * Plays the lesson if the purchase check lets it, else shows the buy prompt (or a toast when
     * single-course sale is disabled).
     */
    public void play(int chapterPosition, int videoPosition) {
        CourseDetailsBean.CourseDetails.CourseChapter chapter = chapters.get(chapterPosition);
        CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo courseVideo = chapter.getAdminCourseVideo().get(videoPosition);
        // The price checked is the course's resource price, not a per-lesson price, so a course
        // priced 0 opens every lesson.
        if (!courseDetails.isBuy() && !courseVideo.isFree()
                && courseDetails.getOrganizationBaseResourceOutPutDto().getcPrice() != 0) {
            if (!SpUtils.getBoolean("disableSaleSingleCourse")) {
                buyDialog.show();
            } else ToastUtils.show(activity, "您还未购买课程");
            // Returning before the indices change leaves the current lesson in place, so PLAY_NEXT
            // still counts from it.
            return;
        }
        VideoCatalogFragment.chapterIndex = chapterPosition;
        VideoCatalogFragment.videoIndex = videoPosition;
        VideoBean videoBean = new VideoBean();
        videoBean.setChapterId(chapter.getId());
        videoBean.setChapterName(chapter.getName());
        videoBean.setVideoId(courseVideo.getId());
        videoBean.setVideoTitle(courseVideo.getTitle());
        videoBean.setFree(courseVideo.isFree());
        videoBean.setFreeTime(courseVideo.getFreeTime());
        videoBean.setVideoPath(courseVideo.getVideoPath());
        // The lesson is posted rather than played here; whatever receives ENTER_VIDEO_RECORD does
        // the playing.
        App.postEvent(new EventMessage(EventType.ENTER_VIDEO_RECORD, videoBean));
    }

    private void startOrder() {
        // Orders the course's resource id together with VideoDetailsActivity's static activityId,
        // taking whatever value activityId holds at this moment.
        ConfirmOrderActivity.start(activity, courseDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId(), VideoDetailsActivity.activityId);
    }
}
