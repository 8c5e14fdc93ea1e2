/*
 * Main screen: a ViewPager of four fragment pages, driven by a bottom navigation bar that can
 * carry an extra fifth "课程" tab, which opens a separate activity instead of a page. On start it
 * sets up the video player and asks the presenter for a version check. Closing the update dialog,
 * or a failed check that shows no tip, schedules a delayed query for unfinished downloads. The
 * chosen subject is kept in SpUtils under keys written by both initView and showUserSubject.
 * Events handled in handleEventMsg upload study records, switch tabs and log out.
 */
package com.garrotec.lyjy.ui.main;

import player.PlayerSettings;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.annotation.BindField;
import app.event.EventMessage;
import app.event.EventType;
import app.presenter.MainPresenter;
import app.ui.view.MainView;
import app.adapter.FragmentTabAdapter;
import app.databinding.ActivityMainBinding;
import app.dialog.DialogHelper;
import app.network.JsonUtil;
import app.api.AccountApi;
import app.api.CategoryApi;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.SubjectCache;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.StudyRecordUploader;
import app.util.ToastUtils;
import app.util.UpdateDialogHelper;
import app.util.UserSession;
import app.im.ImManager;

import androidx.annotation.NonNull;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.bokecc.sdk.mobile.play.InitializeManager;
import com.bokecc.vod.utils.DRMServerUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadCourse;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.common.model.SignAgreement;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.ui.main.cytalia.CytaLiaActivity;
import com.garrotec.lyjy.ui.order.OrderDetailsActivity;

import home.HomeFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

import questionbank.QuestionBankFragment;
import doubt.DoubtFragment;
import mine.MyFragment;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener, MainView {
    @BindField
    public MainPresenter presenter;
    /**
     * Four pages in fixed order: home, question bank, doubt, mine. Bar positions map onto these
     * indexes one to one only when showMyCourse is false.
     */
    public ArrayList<Fragment> fragments;
    /**
     * backPressed is armed by the first back press and cleared two seconds later; showMyCourse
     * decides whether the bar has the extra tab at position 2.
     */
    public boolean backPressed = false, showMyCourse = false;
    /**
     * Last bar position other than 2 selected while the course tab is shown; the bar returns to it
     * after the course tab opens its activity.
     */
    public int lastTabPosition = 0;

    @SuppressLint("CheckResult")
    public final void scheduleDownloadCheck() {
        // The tick is emitted two seconds later, off the main thread, where the database query in
        // hasUnfinishedDownloads runs; the prompt is then shown on the main thread.
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(MainActivity::hasUnfinishedDownloads)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::promptDownloadTasks);
    }

    private void openDownloadList(View targetView) {
        startActivity(new Intent(mContext, DownloadCourseListActivity.class));
    }

    public ViewPager getViewPager() {
        return vb.viewPager;
    }

    public final void initBottomNavigation() {
        // Items are added in order, so the positions are 0 home, 1 question bank, then 2 course
        // (only when showMyCourse is true), then doubt and mine.
        vb.bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor("#FFFFFF")
                .setInActiveColor("#999999")
                .setActiveColor("#0384FC")
                .addItem(new BottomNavigationItem(R.mipmap.icon_index_s, "首页").setInactiveIconResource(R.mipmap.icon_index_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_tk_s, "题库").setInactiveIconResource(R.mipmap.icon_tk_n));
        // showMyCourse must already be read from preferences; initView does this before calling
        // here.
        if (this.showMyCourse) {
            vb.bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.icon_xi_s, "课程").setInactiveIconResource(R.mipmap.icon_xi_n));
        }
        vb.bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.icon_dayi_s, "答疑").setInactiveIconResource(R.mipmap.icon_dayi_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_wode_s, "我的").setInactiveIconResource(R.mipmap.icon_wode_n))
                .setFirstSelectedPosition(0).initialise();

    }

    /**
     * With an update dialog, the download prompt is scheduled once it closes, so it does not stack
     * on top of it.
     */
    private void onUpdateDismissed(DialogInterface dialogInterface) {
        scheduleDownloadCheck();
    }

    @Override
    public void showUserSubject(UserSubject subject) {
        // A null subject stores nothing.
        if (subject != null) {
            // The whole subject is saved as JSON; onResume skips reloading while this key is
            // non-empty, and initView reads it back on a later launch.
            SpUtils.putString("sp_user_last_buyed_subject", JsonUtil.toJson(subject));
            // The sub category is the value used as the subject id.
            SpUtils.putString("SP_SUBJECT_ID", subject.getSubCategory());
            String subjectInfo = SubjectCache.getSubjectJson(subject.getSubCategory());
            // The name is written only when a cached subject JSON exists for that id; otherwise
            // the previous SP_SUBJECT_NAME stays.
            if (!TextUtils.isEmpty(subjectInfo)) {
                SpUtils.putString("SP_SUBJECT_NAME", JsonUtil.parseObject(subjectInfo, Subject.class).getName());
            }
        }
    }

    @Override
    public void showStringList(List<String> strings) {
        // Stored comma-joined, e.g. ["a", "b"] becomes "a,b"; an empty list stores an empty
        // string.
        SpUtils.putString("sp_user_buyed_subject", String.join(",", strings));
    }

    public void initVideoPlayer() {
        // Setup runs only while the "INIT_VIDEO_PLAYER" flag reads false.
        if (!SpUtils.getBoolean("INIT_VIDEO_PLAYER")) {
            String playerCore = SpUtils.getString("PLAYER_CORE");
            // With no stored core, "EXO" is used.
            PlayerSettings.setPlayerCore(TextUtils.isEmpty(playerCore) ? "EXO" : playerCore);
            PlayerSettings.setDebug(false);
            PolyvSDKClient.getInstance().initSetting(getApplicationContext());
            InitializeManager.getInstance(this).initialize();
        }
    }

    /**
     * 当前是否有未完成的下载任务
     *
     * @return true 有  false 无
     */
    public static Boolean hasUnfinishedDownloads(Long tick) throws Throwable {
        // When no user is logged in, the method returns false without touching the database.
        if (UserSession.isLogin()) {
            ContentValues values = new ContentValues();
            values.put("owner", UserSession.getUserId());
            // 将旧格式 "用户ID&..." 的记录归到当前用户
            LitePal.updateAll(DownLoadCourse.class, values, "owner like ?", UserSession.getUserId() + "&%");
            // For example, an owner of "42&x" matches "42&%" for user 42 and becomes "42", so the
            // count below finds it.
            LitePal.updateAll(DownLoadVideo.class, values, "owner like ?", UserSession.getUserId() + "&%");
            // Only video rows with isFinish=0 are counted; course rows are migrated above but not
            // counted.
            int unfinishNum = LitePal.where("owner=? and isFinish=0", UserSession.getUserId()).count(DownLoadVideo.class);
            return unfinishNum > 0;
        }
        return false;
    }

    private void promptDownloadTasks(Boolean hasUnfinished) throws Throwable {
        if (hasUnfinished) {
            // The confirm button opens the download list through openDownloadList.
            DialogHelper.showConfirmDialog(mContext, "有未完成的下载任务,是否前去查看?", "查看", "取消", this::openDownloadList);
        }
    }

    public static void postStudyRecordSuccess(Object result) {
        // The uploader's result is passed on as a string in an ADD_COURSE_STUDY_RECORD_SUCCESS
        // event.
        App.postEvent(new EventMessage(EventType.ADD_COURSE_STUDY_RECORD_SUCCESS, result.toString()));
    }

    @Override
    public void handleEventMsg(EventMessage eventMessage) {
        // Base handling runs first for every event; LOGIN_SUCCESS gets nothing more here.
        super.handleEventMsg(eventMessage);
        EventType type = eventMessage.type;
        if (type != EventType.LOGIN_SUCCESS) {
            if (type == EventType.ADD_COURSE_STUDY_RECORD) {
                VideoBean video = (VideoBean) eventMessage.data;
                // A video whose total time is 0 is dropped and no record is uploaded.
                if (video.getTotalTime() == 0) {
                    return;
                }
                StudyRecordUploader.upload(mContext, video, MainActivity::postStudyRecordSuccess);
            } else if (type == EventType.CHANGE_MAIN_ITEM) {
                int tabPosition = (int) eventMessage.data;
                // The bounds check uses page indexes (0 to 3) before they are mapped to bar
                // positions.
                if (tabPosition >= 0 && tabPosition < fragments.size()) {
                    // 显示“课程”标签时，其后的标签位置要后移一位
                    if (this.showMyCourse && tabPosition > 1) {
                        tabPosition++;
                    }
                    // Example: with the course tab shown, event data 2 (doubt page) selects bar
                    // tab 3, which onTabSelected maps back to page 2.
                    vb.bottomNavigationBar.selectTab(tabPosition);
                }
            } else if (type == EventType.LOGIN_OUT) {
                // On logout the IM connection is closed, then the stored session is cleared.
                ImManager.getInstance().disconnect();
                UserSession.clear();
            }
        }
    }

    @Override
    public void showVersionInfo(VersionInfoBean versionInfoBean) {
        // onUpdateDismissed is passed as the dismiss callback, so the download check waits until
        // the dialog closes.
        UpdateDialogHelper.show(mContext, versionInfoBean, this::onUpdateDismissed);
    }

    /**
     * The version check fails quietly (no tip) when there is no newer version or no answer: no
     * dialog opens, so the download check follows at once.
     */
    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        // When the error shows a tip, no download check is scheduled from here.
        if (!e.isShowTap()) {
            scheduleDownloadCheck();
        }
    }

    @Override
    public void initClick() {
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        initVideoPlayer();
        DRMServerUtils.start();
        // The answer arrives through showVersionInfo or onFail, and each path leads to the
        // download check.
        presenter.checkVersion(false, "1", AppUtils.getVersionName(this), AppUtils.getVersionCode(this));
        // User categories and the institution's settings are requested only when a token exists.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            CategoryApi.loadUserCategory(mContext);
            AccountApi.loadOrganizationSettings();
        }
    }

    private void resetBackPressed() {
        backPressed = false;
    }

    @Override
    public void initView() {
        // Read before initBottomNavigation, because it fixes the number of tabs.
        showMyCourse = SpUtils.getBoolean("APP_NAVBAR_SHOW_MY_COURSE");
        // Restores the subject saved by showUserSubject; nothing is applied when logged out or
        // when nothing was saved.
        UserSubject subject = JsonUtil.parseObject(SpUtils.getString("sp_user_last_buyed_subject"), UserSubject.class);
        if (UserSession.isLogin() && subject != null) {
            SpUtils.putString("SP_SUBJECT_ID", subject.getSubCategory());
            String subjectInfo = SubjectCache.getSubjectJson(subject.getSubCategory());
            if (!TextUtils.isEmpty(subjectInfo)) {
                SpUtils.putString("SP_SUBJECT_NAME", JsonUtil.parseObject(subjectInfo, Subject.class).getName());
            }
        }
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setLightMode(this, true);
        initBottomNavigation();
        // The listener is attached after the bar is initialised, and the pager is filled
        // afterwards by initFragments.
        vb.bottomNavigationBar.setTabSelectedListener(this);
        initFragments();
    }

    public final void initFragments() {
        // Each call builds a fresh list, replacing the one that CHANGE_MAIN_ITEM checks against.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new QuestionBankFragment());
        fragments.add(new DoubtFragment());
        fragments.add(new MyFragment());
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        vb.viewPager.setAdapter(tabAdapter);
        vb.viewPager.addOnPageChangeListener(this);
        vb.viewPager.setCurrentItem(0);
        // A limit of 4 covers the other three pages, so no page is destroyed while switching tabs.
        vb.viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void initViewBinding() {
        vb = ActivityMainBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press arms a two-second window, and a second press within it closes every
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Handler handler = new Handler();
            if (!backPressed) {
                backPressed = true;
                ToastUtils.show(this, "再按一次退出");
                // The window closes after 2000 ms; a later press arms it again.
                handler.postDelayed(this::resetBackPressed, 2000);
            } else {
                // A second press inside the window closes every activity.
                removeALLActivity();
            }
        }
        // Returns false for every key, without calling super.onKeyDown.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Categories are reloaded on every resume, whether or not a user is logged in.
        CategoryApi.loadCategory(mContext);
        if (UserSession.isLogin()) {
            // The user's subject is requested only when none has been saved yet.
            if (TextUtils.isEmpty(SpUtils.getString("sp_user_last_buyed_subject"))) {
                presenter.loadUserSubject();
            }
            this.presenter.loadTagList();
            CategoryApi.checkSignAgreement(mContext, this::showAgreementDialog);
        }
    }

    private void showAgreementDialog(Object result) {
        SignAgreement agreement = (SignAgreement) result;
        // A forced agreement gets the mandatory dialog; otherwise a dialog the user can dismiss.
        if (agreement.isForce()) {
            DialogHelper.showMandatoryDialog(mContext, "提示", "您有未签署的协议，需签署成功后才能进行其它操作", view -> onForceSignClick(agreement, view));
        } else {
            DialogHelper.showDialog(mContext, "提示", "您有未签署的协议，现在去签署？", view -> onSignClick(agreement, view));
        }
    }

    private void onSignClick(SignAgreement agreement, View view) {
        // Only the first order id is opened; the forced handler below does the same.
        openOrderDetails(agreement.getOrderIds().get(0));
    }

    public void openOrderDetails(String orderId) {
        startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("orderId", orderId));
    }

    private void onForceSignClick(SignAgreement agreement, View view) {
        openOrderDetails(agreement.getOrderIds().get(0));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        // Every fragment the manager holds is removed before super saves state, so none of them is
        // written into the bundle.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            fragmentTransaction.remove(fragment);
        }
        // commitAllowingStateLoss is used because a plain commit while state is being saved may
        // throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onTabSelected(int position) {
        LogUtils.logInfo("onTabSelected>>" + position);
        // With the course tab shown, bar positions 0 and 1 map to pages 0 and 1, positions 3 and 4
        // map to pages 2 and 3, and position 2 has no page.
        if (this.showMyCourse) {
            if (position != 2) {
                lastTabPosition = position;
            }
            if (position == 0 || position == 1) {
                vb.viewPager.setCurrentItem(position);
            }
            if (position == 3 || position == 4) {
                vb.viewPager.setCurrentItem(position - 1);
            }
            if (position == 2) {
                // Without a token, the login screen opens instead.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CytaLiaActivity.class));
                    // Moves the bar back to the tab the user was on before, e.g. 0 if home was
                    // shown.
                    vb.bottomNavigationBar.selectTab(lastTabPosition);
                }
            }
        } else {
            // Without the course tab, bar positions and page indexes are equal.
            vb.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
    }
}
