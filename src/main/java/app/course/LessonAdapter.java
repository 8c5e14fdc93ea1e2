/*
 * Lists courses as plain lesson rows, each with its name, a try tag when the course allows trying,
 * and a divider under the last row only. Tapping a row opens the matching detail screen and passes
 * along the mgId and gId given at construction. If no user is logged in, the tap opens the login
 * screen instead.
 */
package app.course;

import app.click.ClickUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.LessonItemBinding;

import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

import app.util.LoginNavigator;
import app.util.UserSession;

public class LessonAdapter extends BindingRecyclerAdapter<LessonItemBinding, CourseBean> {

    public String mgId;
    public String gId;

    public LessonAdapter(Context context, List<CourseBean> listData, String mgId, String gId) {
        super(context, listData);

        this.mgId = mgId;
        this.gId = gId;
    }

    @Override
    public void createItemView() {
        vb = LessonItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(LessonItemBinding binding, CourseBean bean, int position) {

        // With 4 lessons, only position 3 shows lastDivider. Because getListData() is read at bind
        // time, the list must already be complete when rows are bound.
        binding.lastDivider.setVisibility(position == getListData().size() - 1 ? View.VISIBLE : View.GONE);
        binding.nameText.setText(bean.getName());
        binding.tryTag.setVisibility(bean.isCanTry() ? View.VISIBLE : View.GONE);

        ClickUtils.setOnClick(binding.getRoot(), v -> openResource(bean, v));
    }

    private void openResource(CourseBean bean, View v) {
        // Without a login, the method stops here after opening the login screen.
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(getContext());
            return;
        }
        // Type 2 opens LiveDetailsActivity with type "0". Type 1 picks the screen from the id, so
        // "x7" opens VideoDetailsActivity and "57" opens ThirdDetailsActivity. Other types start
        // nothing.
        if (bean.getResourceTypeEnum() == 2) {

            Intent intent = new Intent(getContext(), LiveDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", bean.getId());
            intent.putExtra("MG_ID", this.mgId);
            intent.putExtra("G_ID", this.gId);
            intent.putExtra("type", "0");
            getContext().startActivity(intent);
        } else if (bean.getResourceTypeEnum() == 1) {
            Intent intent = new Intent(getContext(), !TextUtils.isDigitsOnly(bean.getId()) ? VideoDetailsActivity.class : ThirdDetailsActivity.class);//跳转单课详情
            intent.putExtra("AdminBaseResourceId", bean.getId());
            intent.putExtra("MG_ID", this.mgId);
            intent.putExtra("G_ID", this.gId);
            getContext().startActivity(intent);
        }
    }
}
