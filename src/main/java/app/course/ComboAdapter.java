/*
 * Shows a list of combo groups, each with a title and a nested list of its courses bound by the
 * inner ComboCourseAdapter. The constructor fixes the mode: the boolean one sets studyMode, while
 * the other stores the multi-group and group ids sent to the player and leaves studyMode false. In
 * browse mode a course row names its first teacher and may show a free-trial tag, and a tap plays
 * a course with a free video or posts TO_BUY_COMBO. In study mode a row shows progress and teacher
 * heads, and a tap opens the course's detail screen.
 */
package app.course;

import app.annotation.BindingRecyclerAdapter;
import app.util.LoginNavigator;
import app.util.TimeUtils;
import app.util.UserSession;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.combo.model.ComboListBean;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.widget.HeadView;

import java.util.List;

import databinding.ItemComboBinding;
import databinding.ItemComboCourseBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.click.ClickUtils;
import app.event.EventType;

public class ComboAdapter extends BindingRecyclerAdapter<ItemComboBinding, ComboListBean> {

    /**
     * The inner adapter reads this both when binding and at tap time, so it switches a course row
     * between study progress and browse details.
     */
    public boolean studyMode;
    /**
     * Set only by the four-argument constructor and sent as MG_ID and G_ID when a browse-mode tap
     * plays a video; with the boolean constructor both stay null.
     */
    public String multiGroupId;
    public String groupId;

    public ComboAdapter(Context context, List<ComboListBean> dataList, boolean studyMode) {
        super(context, dataList);
        this.studyMode = studyMode;
    }

    @Override
    public void createItemView() {
        vb = ItemComboBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemComboBinding binding, ComboListBean bean, int position) {
        binding.tvTitle.setText(bean.title);

        // A new inner adapter and layout manager are created on every bind, so a recycled row
        // never keeps the previous group's courses.
        ComboCourseAdapter adapter = new ComboCourseAdapter(getContext(), bean.list);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    public ComboAdapter(Context context, List<ComboListBean> dataList, String multiGroupId, String groupId) {
        super(context, dataList);
        this.multiGroupId = multiGroupId;
        this.groupId = groupId;
    }

    /**
     * Non-static so it can read studyMode, multiGroupId and groupId of the enclosing adapter.
     */
    public class ComboCourseAdapter extends BindingRecyclerAdapter<ItemComboCourseBinding, CourseBean> {

        public ComboCourseAdapter(Context context, List<CourseBean> dataList) {
            super(context, dataList);
        }

        @Override
        public void createItemView() {
            vb = ItemComboCourseBinding.inflate(LayoutInflater.from(mContext));
        }

        @Override
        public void convert(ItemComboCourseBinding binding, CourseBean bean, int position) {
            binding.tvName.setText(bean.getName());

            // The group name and stage labels are hidden rather than left blank when their text is
            // null or empty.
            if (!TextUtils.isEmpty(bean.getBelongGroupCourseName())) {
                binding.tvGroupName.setVisibility(View.VISIBLE);
                binding.tvGroupName.setText(bean.getBelongGroupCourseName());
            } else {
                binding.tvGroupName.setVisibility(View.GONE);
            }

            // Type 2 is labelled 直播 with the live style; every other value, not just 1, gets 录播
            // and the recorded style.
            if (bean.getResourceTypeEnum() == 2) {
                binding.tvType.setText("直播");
                binding.tvType.setTextColor(Color.parseColor("#00A86B"));
                binding.tvType.setBackgroundResource(R.drawable.bg_live_type);
            } else {
                binding.tvType.setText("录播");
                binding.tvType.setTextColor(Color.parseColor("#307ef4"));
                binding.tvType.setBackgroundResource(R.drawable.bg_video_type);
            }

            if (!TextUtils.isEmpty(bean.getResourceStageEnumName())) {
                binding.tvStage.setVisibility(View.VISIBLE);
                binding.tvStage.setText(bean.getResourceStageEnumName());
            } else {
                binding.tvStage.setVisibility(View.GONE);
            }

            boolean isCanTryView = false;
            if (!studyMode) {
                // Only the first teacher is named; a null or empty list clears the text so a
                // recycled row shows no stale name.
                if (bean.getPublicTeacherDtos() != null && bean.getPublicTeacherDtos().size() > 0) {
                    binding.tvInfo.setText("主讲：" + bean.getPublicTeacherDtos().get(0).getName());
                } else {
                    binding.tvInfo.setText("");
                }

                // Look for any free video among the chapters
                for (int i = 0; i < bean.getChapters().size(); i++) {
                    for (int j = 0; j < bean.getChapters().get(i).getVideos().size(); j++) {
                        if (bean.getChapters().get(i).getVideos().get(j).isIsFree()) {
                            isCanTryView = true;
                            break;
                        }
                    }
                    // The inner break only leaves the video loop, so this check ends the chapter
                    // loop at the first free video. The event is posted once per bind of such a
                    // course, and again each time the row is rebound.
                    if (isCanTryView) {
                        App.postWrappedEvent(EventType.COMBO_COURSE_HAS_FREE_VIDEO);
                        break;
                    }
                }
                // INVISIBLE rather than GONE keeps the tag's space in the layout either way.
                binding.freeTrialTag.setVisibility(isCanTryView ? View.VISIBLE : View.INVISIBLE);

                binding.layoutStudy.setVisibility(View.GONE);
            } else {
                // A missing study record hides the progress layout and the last-study time and
                // shows zero counts, as 总共0课时 and 0 课时.
                if (bean.getStudyRecord() != null) {
                    binding.layoutProgress.setVisibility(View.VISIBLE);
                    binding.tvInfo.setText("总共" + bean.getStudyRecord().getCourseCount() + "课时");
                    binding.tvCompleteCount.setText(bean.getStudyRecord().getCompleteCount() + "");
                    binding.tvCourseCount.setText(bean.getStudyRecord().getCourseCount() + " 课时");
                    if (!TextUtils.isEmpty(bean.getStudyRecord().getLastModificationTime())) {
                        binding.tvLastStudyTime.setVisibility(View.VISIBLE);
                        binding.tvLastStudyTime.setText("上次学习时间：" + TimeUtils.format(bean.getStudyRecord().getLastModificationTime()));
                    } else {
                        binding.tvLastStudyTime.setVisibility(View.GONE);
                    }
                } else {
                    binding.layoutProgress.setVisibility(View.GONE);
                    binding.tvInfo.setText("总共0课时");
                    binding.tvCompleteCount.setText("0");
                    binding.tvCourseCount.setText("0 课时");
                    binding.tvLastStudyTime.setVisibility(View.GONE);
                }

                binding.freeTrialTag.setVisibility(View.INVISIBLE);

                binding.layoutStudy.setVisibility(View.VISIBLE);
                // Teacher heads are cleared first because the row may be recycled; without this,
                // heads from an earlier course would stay.
                binding.layoutTeachers.removeAllViews();
                if (bean.getPublicTeacher() != null && bean.getPublicTeacher().size() > 0) {
                    for (int i = 0; i < bean.getPublicTeacher().size(); i++) {
                        TeacherBean teacherBean = bean.getPublicTeacher().get(i);
                        HeadView headView = new HeadView(getContext(), teacherBean.getName(), teacherBean.getHeadPic());
                        binding.layoutTeachers.addView(headView);
                    }
                }
            }

            // isCanTryView is reassigned above, so the lambda needs an effectively final copy; in
            // study mode it stays false and onItemClick ignores it.
            boolean canTryView = isCanTryView;
            ClickUtils.setOnClick(binding.getRoot(), view -> onItemClick(bean, canTryView, view));
        }

        /**
         * Requires login first. Study mode opens a detail screen using the course's own group ids.
         * Browse mode plays only when a free video was found at bind time, and otherwise posts
         * TO_BUY_COMBO. In both modes a resource type other than 1 or 2 does nothing.
         */
        private void onItemClick(CourseBean bean, boolean isCanTrySee, View view) {
            if (!UserSession.isLogin()) {
                LoginNavigator.startLoginActivity(getContext());
                return;
            }

            if (studyMode) {
                if (bean.getResourceTypeEnum() == 2) {
                    Intent intent = new Intent(getContext(), LiveDetailsActivity.class);
                    intent.putExtra("AdminBaseResourceId", bean.getAdminBaseResourceId());
                    intent.putExtra("MG_ID", bean.getBelongMultiGroupCourseId());
                    intent.putExtra("G_ID", bean.getBelongGroupCourseId());
                    intent.putExtra("type", "0");
                    getContext().startActivity(intent);
                } else {
                    if (bean.getResourceTypeEnum() == 1) {
                        // Here a non-null thirdMarket picks the third-party screen, which gets its
                        // id from getThirdId; browse mode instead tests the id for digits.
                        boolean isThirdVideo = bean.getThirdMarket() != null;
                        Intent intent = new Intent(getContext(), isThirdVideo ? ThirdDetailsActivity.class : VideoDetailsActivity.class);
                        intent.putExtra("AdminBaseResourceId", isThirdVideo ? bean.getThirdId() : bean.getAdminBaseResourceId());
                        intent.putExtra("MG_ID", bean.getBelongMultiGroupCourseId());
                        intent.putExtra("G_ID", bean.getBelongGroupCourseId());
                        getContext().startActivity(intent);
                    }
                }
            } else {
                if (isCanTrySee) {
                    if (bean.getResourceTypeEnum() == 2) {
                        Intent intent = new Intent(getContext(), LivePlayActivity.class);
                        intent.putExtra("AdminBaseResourceId", bean.getId());
                        getContext().startActivity(intent);
                    } else {
                        if (bean.getResourceTypeEnum() == 1) {
                            // An all-digit id such as "12345" picks ThirdVideoPlayerActivity, and
                            // any other id uses VideoPlayActivity. The group ids come from the
                            // enclosing adapter, not from the course.
                            boolean isThirdVideo = TextUtils.isDigitsOnly(bean.getId());
                            Intent intent = new Intent(getContext(), isThirdVideo ? ThirdVideoPlayerActivity.class : VideoPlayActivity.class);
                            intent.putExtra("AdminBaseResourceId", bean.getId());
                            intent.putExtra("MG_ID", multiGroupId);
                            intent.putExtra("G_ID", groupId);
                            getContext().startActivity(intent);
                        }
                    }
                } else {
                    App.postWrappedEvent(EventType.TO_BUY_COMBO);
                }
            }
        }
    }
}
