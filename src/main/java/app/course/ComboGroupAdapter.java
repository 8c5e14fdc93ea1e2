/*
 * Shows one row per course group and picks the row's layout from how many courses the group holds.
 * A group with several courses gets a collapsible header over a nested LessonAdapter list, a group
 * with one course is shown as a single tappable line, and an empty group shows neither. Expansion
 * is kept in the group's own select flag, which tapping the header flips before the row is
 * rebound. The mgId and gId given at construction go to every nested LessonAdapter and into each
 * detail-screen launch, and opening a course requires a logged-in session.
 */
package app.course;

import app.click.ClickUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.CourseGroupItemBinding;

import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

import app.util.LoginNavigator;
import app.util.UserSession;

public class ComboGroupAdapter extends BindingRecyclerAdapter<CourseGroupItemBinding, ComboCourseBean.GroupsDTO> {
    public String mgId;
    public String gId;

    public ComboGroupAdapter(Context context, List<ComboCourseBean.GroupsDTO> listData, String mgId, String gId) {
        super(context, listData);

        this.mgId = mgId;
        this.gId = gId;
    }

    @Override
    public void createItemView() {
        vb = CourseGroupItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(CourseGroupItemBinding binding, ComboCourseBean.GroupsDTO bean, int position) {
        binding.titleText.setText(bean.getSubGroup());

        // Each branch sets the visibility of all three parts, so a row bound earlier in another
        // branch keeps nothing from it. For example, a group of 3 courses takes this branch, a
        // group of 1 takes the next, and a group of 0 takes the last.
        if (bean.getCourses().size() > 1) {
            binding.groupHeader.setVisibility(View.VISIBLE);
            binding.childList.setVisibility(View.VISIBLE);
            binding.singleCourseLayout.setVisibility(View.GONE);

            LessonAdapter adapter = new LessonAdapter(getContext(), bean.getCourses(), mgId, gId);
            binding.childList.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.childList.setAdapter(adapter);
            // This overrides the VISIBLE set above. The nested list shows only while the group is
            // selected, and the header stays visible so the list can be toggled.
            binding.childList.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);

            ClickUtils.setOnClick(binding.groupHeader, view -> toggleGroup(bean, position, view));
        } else if (bean.getCourses().size() == 1) {
            binding.groupHeader.setVisibility(View.GONE);
            binding.childList.setVisibility(View.GONE);
            binding.singleCourseLayout.setVisibility(View.VISIBLE);

            // Only the sole course is read, and the try tag follows its isCanTry flag.
            CourseBean courseBean = bean.getCourses().get(0);
            binding.singleCourseName.setText(courseBean.getName());
            binding.tryTag.setVisibility(courseBean.isCanTry() ? View.VISIBLE : View.GONE);
            ClickUtils.setOnClick(binding.singleCourseLayout, view -> openCourse(courseBean, view));
        } else {
            binding.groupHeader.setVisibility(View.GONE);
            binding.childList.setVisibility(View.GONE);
            binding.singleCourseLayout.setVisibility(View.GONE);
        }

    }

    private void toggleGroup(ComboCourseBean.GroupsDTO bean, int position, View view) {
        bean.setSelect(!bean.isSelect());
        notifyItemChanged(position);
    }


    private void openCourse(CourseBean bean, View view) {

        // Without a login, the login screen opens instead and no detail screen is started.
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(getContext());
            return;
        }
        // Type 2 opens LiveDetailsActivity with an extra type of "0", type 1 opens a single-course
        // screen, and any other type starts nothing.
        if (bean.getResourceTypeEnum() == 2) {

            Intent intent = new Intent(getContext(), LiveDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", bean.getId());
            intent.putExtra("MG_ID", this.mgId);
            intent.putExtra("G_ID", this.gId);
            intent.putExtra("type", "0");
            getContext().startActivity(intent);
        } else if (bean.getResourceTypeEnum() == 1) {
            // The target screen depends on the id text. An id with a non-digit character, such as
            // "a12", opens VideoDetailsActivity, while an all-digit id such as "123" opens
            // ThirdDetailsActivity.
            Intent intent = new Intent(getContext(), !TextUtils.isDigitsOnly(bean.getId()) ? VideoDetailsActivity.class : ThirdDetailsActivity.class);//跳转单课详情
            intent.putExtra("AdminBaseResourceId", bean.getId());
            intent.putExtra("MG_ID", this.mgId);
            intent.putExtra("G_ID", this.gId);
            getContext().startActivity(intent);
        }
    }
}
