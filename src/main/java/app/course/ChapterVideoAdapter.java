/*
 * Binds each video row of a course's chapter list to its name and a free-trial label, and turns
 * taps into playback. The label and the row both send a logged-out user to login first. After
 * that, the row plays only a free video or a video in a bought course; otherwise it posts
 * TO_BUY_COMBO. startPlay picks the player from courseInfo.resourceTypeEnum, so courseInfo must be
 * set before any tap.
 */
package app.course;

import app.annotation.BindingRecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.combo.model.CourseInfo;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;

import java.util.List;

import databinding.ItemChapterVideoBinding;

import app.util.LoginNavigator;
import app.util.UserSession;

import app.event.EventType;
import app.click.ClickUtils;

/**
 * Rows are the videos of one course. courseInfo supplies the course-level type, ids and purchase
 * state used when playing.
 */
public class ChapterVideoAdapter extends BindingRecyclerAdapter<ItemChapterVideoBinding, CourseBean.ChaptersBean.VideosBean> {

    /**
     * The click handlers read this at tap time, not at bind time, so replacing it changes where
     * later taps lead without rebinding any row.
     */
    public CourseInfo courseInfo;

    public ChapterVideoAdapter(Context context, List<CourseBean.ChaptersBean.VideosBean> dataList, CourseInfo courseInfo) {
        super(context, dataList);
        this.courseInfo = courseInfo;
    }

    @Override
    public void createItemView() {
        vb = ItemChapterVideoBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemChapterVideoBinding binding, CourseBean.ChaptersBean.VideosBean bean, int position) {
        binding.tvName.setText(bean.getName());
        // The label is shown only for free videos, so its click handler below only plays free
        // videos even though onLoginPlay skips the purchase check.
        binding.tvFreeTrial.setVisibility(bean.isIsFree() ? View.VISIBLE : View.GONE);
        ClickUtils.setOnClick(binding.tvFreeTrial, view -> onLoginPlay(bean, view));
        ClickUtils.setOnClick(binding.getRoot(), view -> onRowClick(bean, view));
    }

    private void onLoginPlay(CourseBean.ChaptersBean.VideosBean bean, View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(getContext());
            return;
        }

        startPlay(bean);
    }

    private void onRowClick(CourseBean.ChaptersBean.VideosBean bean, View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(getContext());
            return;
        }

        // For example, a paid video in a course whose isBuy is false goes to the purchase event,
        // and the same video plays once isBuy is true.
        if (bean.isIsFree() || courseInfo.isBuy) {
            startPlay(bean);
        } else {
            App.postWrappedEvent(EventType.TO_BUY_COMBO);
        }
    }

    public void startPlay(CourseBean.ChaptersBean.VideosBean bean) {
        // Type 2 opens the live player with the course id and a VideoBean holding only this
        // video's id; type 1 opens a recorded player; any other value starts nothing.
        if (courseInfo.resourceTypeEnum == 2) {
            Intent intent = new Intent(getContext(), LivePlayActivity.class);
            intent.putExtra("AdminBaseResourceId", courseInfo.courseId);
            intent.putExtra("type", "0");

            VideoBean videoBean = new VideoBean();
            videoBean.setVideoId(bean.getId());
            intent.putExtra("savePlayRecord", videoBean);
            getContext().startActivity(intent);
        } else {
            if (courseInfo.resourceTypeEnum == 1) {
                // An all-digit course id selects the third-party player. mgId is sent as MG_ID,
                // groupId as G_ID and the video id as V_ID.
                boolean isThirdVideo = TextUtils.isDigitsOnly(courseInfo.courseId);
                Intent intent = new Intent(getContext(), isThirdVideo ? ThirdVideoPlayerActivity.class : VideoPlayActivity.class);
                intent.putExtra("AdminBaseResourceId", courseInfo.courseId);
                intent.putExtra("MG_ID", courseInfo.mgId);
                intent.putExtra("G_ID", courseInfo.groupId);
                intent.putExtra("V_ID", bean.getId());
                getContext().startActivity(intent);
            }
        }
    }
}
