/*
 * Shows the mine tab as either the logged-in user's card or a guest card, and routes each entry to
 * its screen. The session gives the first values, and loadData then asks two presenters for the
 * server's user info and recent study records. Their callbacks drop any results that arrive after
 * logout. Entries marked as needing a user send guests to login. The promotion entry chains two
 * requests and only opens a screen once both succeed.
 */
package mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.main.mine.activity.CouponActivity;
import com.garrotec.lyjy.ui.main.mine.activity.DownloadActivity;
import com.garrotec.lyjy.ui.main.mine.activity.LearnRecordActivity;
import com.garrotec.lyjy.ui.main.mine.activity.LearningDownloadActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MakeActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MemberActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MineCollectActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MsgsActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MyClassActivity;
import com.garrotec.lyjy.ui.main.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SetUpActivity;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.promotion.PopularizesActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.PromotionCenterActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;
import com.garrotec.lyjy.ui.order.OrderActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.StudentRecordAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.api.PromoterApi;
import app.click.ClickUtils;
import app.databinding.FragmentMyBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.http.ResultObserver;
import app.image.ImageLoader;
import app.mineview.PersonalInfoView;
import app.mineview.StudyRecordView;
import app.presenter2.PersonalInfoPresenter;
import app.presenter2.StudyRecordPresenter;
import app.util.LoginNavigator;
import app.util.PushCountStore;
import app.util.ToastUtils;
import app.util.UserSession;

/**
 * The mine tab: the user's card with the latest study records, and the entries to the user's own
 * screens. A guest who opens a screen that needs a user is sent to the login screen instead.
 */
public class MyFragment extends BaseFragment<FragmentMyBinding> implements PersonalInfoView, StudyRecordView {

    @BindField
    public PersonalInfoPresenter infoPresenter;
    @BindField
    public StudyRecordPresenter recordPresenter;
    /**
     * The adapter holds records by reference, so it is only cleared and refilled, never replaced.
     */
    public StudentRecordAdapter recordAdapter;
    public List<StudentRecordBean> records = new ArrayList<>();

    @Override
    public void initBinding() {
        binding = FragmentMyBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        recordAdapter = new StudentRecordAdapter(activity, records);
        binding.rvRecords.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvRecords.setAdapter(recordAdapter);
        // The card is filled from the session before any request, so it never starts blank.
        showUser();
    }

    /**
     * Shows the session's user, or the guest card; the server's copy follows in loadData.
     */
    public void showUser() {
        // A logged-in session without a tenant also gets the guest card.
        TenantBean tenant = UserSession.isLogin() ? UserSession.getTenant() : null;
        if (tenant == null) {
            showGuest();
        } else {
            binding.tvNickName.setText(tenant.getNickName());
            binding.tvAccount.setText("账号：" + tenant.getAccount());
            ImageLoader.load(tenant.getHeadImg(), R.mipmap.icon_mine_user, binding.ivAvatar);
        }
    }

    public void showGuest() {
        binding.tvNickName.setText("登录/注册");
        binding.tvAccount.setText("登录后同步学习记录");
        binding.ivAvatar.setImageResource(R.mipmap.icon_mine_user);
        // Clearing the records and hiding the block keeps a previous user's history off the guest
        // card.
        records.clear();
        recordAdapter.notifyDataSetChanged();
        binding.recordLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        showUser();
        if (UserSession.isLogin()) {
            // Guests trigger no requests; only logged-in users ask for their info and the first
            // page of ten study records.
            infoPresenter.loadPersonalInfo();
            recordPresenter.loadStudyRecords(1, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nickname changes are saved to the session without an event, so the card is re-read here.
        loadData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
        // Runs after initView, because the record adapter it wires up is created there.
        ClickUtils.setOnClick(binding.userLayout, v -> open(PersonalDataActivity.class, true));
        ClickUtils.setOnClick(binding.tvAllRecords, v -> open(LearnRecordActivity.class, true));
        recordAdapter.setOnItemClickListener(position -> startActivity(new Intent(activity, VideoDetailsActivity.class)
                .putExtra("AdminBaseResourceId", records.get(position).getAdminBaseResourceId())));
        ClickUtils.setOnClick(binding.myCourseView, v -> open(MyClassActivity.class, true));
        ClickUtils.setOnClick(binding.orderView, v -> open(OrderActivity.class, true));
        ClickUtils.setOnClick(binding.couponView, v -> open(CouponActivity.class, true));
        ClickUtils.setOnClick(binding.collectView, v -> open(MineCollectActivity.class, true));
        ClickUtils.setOnClick(binding.learnRecordView, v -> open(LearnRecordActivity.class, true));
        // Entries passed false, such as downloads, messages, member, make and settings, open for
        // guests too.
        ClickUtils.setOnClick(binding.downloadView, v -> open(DownloadCourseListActivity.class, false));
        ClickUtils.setOnClick(binding.learningDownloadView, v -> open(LearningDownloadActivity.class, true));
        ClickUtils.setOnClick(binding.downloadRecordView, v -> open(DownloadActivity.class, false));
        ClickUtils.setOnClick(binding.msgsView, this::openMessages);
        ClickUtils.setOnClick(binding.memberView, v -> open(MemberActivity.class, false));
        ClickUtils.setOnClick(binding.makeView, v -> open(MakeActivity.class, false));
        ClickUtils.setOnClick(binding.promotionView, this::openPromotion);
        ClickUtils.setOnClick(binding.setUpView, v -> open(SetUpActivity.class, false));
    }

    private void open(Class<?> screen, boolean needsUser) {
        // Only screens passed needsUser true are guarded; the guest goes to login and the screen
        // is not opened.
        if (needsUser && !UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(activity);
            return;
        }
        startActivity(new Intent(activity, screen));
    }

    /**
     * Opening the messages counts the pushes as read, so the launcher badge goes.
     */
    private void openMessages(View v) {
        // The count is reset before the screen opens, whether or not the user is logged in.
        PushCountStore.resetPushCount(activity);
        open(MsgsActivity.class, false);
    }

    /**
     * A promoter ("1") opens the promoter home; anyone else the promotion centre, to apply. Both
     * get the application status and the promotion settings.
     */
    private void openPromotion(View v) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(activity);
            return;
        }
        // The verify result is the status string handed to the second request; if either request
        // fails, a toast shows and no screen opens.
        PromoterApi.getInstance().getPromoterVerify().subscribe(new ResultObserver<HttpResult<String>>(activity) {
            @Override
            public void onSuccess(HttpResult<String> result) {
                openPromotion(result.result);
            }

            @Override
            public void showError(int code, String msg) {
                ToastUtils.show(activity, msg);
            }
        });
    }

    /**
     * Overload by parameter type: the String version runs only after the verify request succeeds.
     */
    private void openPromotion(String status) {
        PromoterApi.getInstance().getPromoterOption().subscribe(new ResultObserver<HttpResult<PromotionConfig>>(activity) {
            @Override
            public void onSuccess(HttpResult<PromotionConfig> result) {
                // Only the exact status "1" opens the promoter home, so any other value, including
                // null, goes to the promotion centre.
                startActivity(new Intent(activity, "1".equals(status) ? PopularizesActivity.class : PromotionCenterActivity.class)
                        .putExtra("result", status)
                        .putExtra("bean", result.result));
            }

            @Override
            public void showError(int code, String msg) {
                ToastUtils.show(activity, msg);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.LOGIN_SUCCESS || msg.type == EventType.UPDATE_USER_INFO) {
            loadData();
        } else if (msg.type == EventType.LOGIN_OUT) {
            // The session may not be cleared yet when this arrives, so the guest card is forced.
            showGuest();
        }
    }

    @Override
    public void onPersonalInfoLoaded(PersonalBean personalBean) {
        // A response arriving after logout is ignored, so it cannot overwrite the guest card.
        if (personalBean == null || !UserSession.isLogin()) {
            return;
        }
        // Only the nickname and avatar come from the server; the account line keeps the session
        // value.
        binding.tvNickName.setText(personalBean.getNickName());
        ImageLoader.load(personalBean.getHeadImg(), R.mipmap.icon_mine_user, binding.ivAvatar);
    }

    @Override
    public void onPersonalInfoFailed(int code, String msg) {
    }

    @Override
    public void onInfoUpdated() {
    }

    @Override
    public void onInfoUpdateFailed(int code, String msg) {
    }

    @Override
    public void onRecordsLoaded(PageBean<StudentRecordBean> page) {
        // Late record pages after logout are dropped for the same reason as in
        // onPersonalInfoLoaded.
        if (!UserSession.isLogin()) {
            return;
        }
        records.clear();
        if (page != null && page.getItems() != null) {
            records.addAll(page.getItems());
        }
        recordAdapter.notifyDataSetChanged();
        // An empty or null page hides the record block rather than showing an empty strip.
        binding.recordLayout.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRecordsFailed(int code, String msg) {
    }

    @Override
    public void onResourcesLoaded(PageBean<StudentResourceBean> page) {
    }

    @Override
    public void onResourcesFailed(int code, String msg) {
    }
}
