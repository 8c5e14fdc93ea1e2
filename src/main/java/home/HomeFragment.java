/*
 * Shows the home tab and keeps each of its blocks in step with the app's current subject. initView
 * wires the lists, banner and tag view to field lists that are only cleared and refilled, so
 * adapters and click handlers keep reading the same objects. initData loads the subject-free
 * blocks once, while loadData reloads the subject-dependent ones and runs again after a subject
 * change, a login or logout, or a booking. Presenter results come back through the view callbacks,
 * which refill the lists and toggle the empty texts. Bus events drive subject refreshes, live
 * bookings, live detail launches and scrolling to the embedded course centre.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.BannerBean;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.main.home.activity.SearchActivity;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;
import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TagBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import java.util.ArrayList;
import java.util.List;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.click.ClickUtils;
import app.curriculum.CurriculumFragment;
import app.databinding.FragmentHomeBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.image.ImageLoader;
import app.presenter.AdPresenter;
import app.presenter.SubscribePresenter;
import app.ui.course.CourseListView;
import app.ui.course.HomeView;
import app.ui.presenter.CourseListPresenter;
import app.ui.presenter.HomePresenter;
import app.ui.view.CategoryView;
import app.ui.view.CompletionView;
import app.ui.view.HomeAdView;
import app.util.BannerHelper;
import app.util.BannerImageLoader;
import app.util.LoginNavigator;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import common.CategoryPresenter;
import home.adapter.CourseCardAdapter;
import home.adapter.HomeLiveAdapter;

/**
 * The home tab, for the subject picked on it (SP_SUBJECT_ID; none = every subject): banners,
 * the home advert, upcoming lives that can be booked, hot courses and the course centre below
 * them. Picking another subject makes it the app's subject and reloads every block.
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding>
        implements HomeView, HomeAdView, CourseListView, CategoryView, CompletionView {
    /** The advert place of the home tab. */
    public static final int AD_TYPE_HOME = 1;
    /** How many hot courses the home tab shows. */
    public static final int HOT_COURSE_COUNT = 4;

    @BindField
    public HomePresenter homePresenter;
    @BindField
    public AdPresenter adPresenter;
    @BindField
    public CourseListPresenter courseListPresenter;
    @BindField
    public CategoryPresenter categoryPresenter;
    @BindField
    public SubscribePresenter subscribePresenter;

    /**
     * Subjects as tags for the tag view; rebuilt in showCategories and re-marked by markSubject
     * whenever the stored subject changes.
     */
    public List<TagBean> categories = new ArrayList<>();
    /**
     * Same order as the images given to the banner, so a clicked banner position indexes straight
     * into this list.
     */
    public List<BannerBean> banners = new ArrayList<>();
    public List<HomeLiveListBean> lives = new ArrayList<>();
    public List<CourseListBean.Items> courses = new ArrayList<>();
    /**
     * Both adapters hold the lists above by reference, so refills must clear and add rather than
     * assign a new list.
     */
    public HomeLiveAdapter liveAdapter;
    public CourseCardAdapter courseAdapter;

    /**
     * Opens the detail screen of a course by its type: recorded and practice courses, live
     * courses, system classes. Other types have no screen of their own here.
     */
    public static void openCourse(Context context, CourseListBean.Items item) {
        // Types 1 and 4 share the video screen, and type 2 opens the live screen with "type" "0",
        // the value NEAR_LIVE_IN_DETAILS also sends when no lesson is on air.
        switch (item.getResourceTypeEnum()) {
            case 1:
            case 4:
                context.startActivity(new Intent(context, VideoDetailsActivity.class)
                        .putExtra("AdminBaseResourceId", item.getAdminBaseResourceId()));
                break;
            case 2:
                context.startActivity(new Intent(context, LiveDetailsActivity.class)
                        .putExtra("AdminBaseResourceId", item.getAdminBaseResourceId())
                        .putExtra("type", "0"));
                break;
            case 5:
                context.startActivity(new Intent(context, SystemDetailsActivity.class)
                        .putExtra("AdminBaseResourceId", item.getAdminBaseResourceId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void initBinding() {
        binding = FragmentHomeBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        // Lives stack vertically and courses lie in a two-column grid, so the four hot courses
        // fill two rows.
        binding.liveRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        liveAdapter = new HomeLiveAdapter(activity, lives);
        binding.liveRecyclerView.setAdapter(liveAdapter);
        binding.courseRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        courseAdapter = new CourseCardAdapter(activity, courses);
        courseAdapter.setOnItemClickListener(position -> openCourse(activity, courses.get(position)));
        binding.courseRecyclerView.setAdapter(courseAdapter);
        binding.banner.setImageLoader(new BannerImageLoader());
        binding.banner.setOnBannerListener(position -> BannerHelper.handleBannerClick(activity, banners.get(position)));
        // The subject-name text and the child course centre are set up here, before any data
        // arrives; the scroll in handleEventMsg later targets that container.
        binding.categoryTags.setOnSelectListener(this::onCategorySelected);
        showSubjectName();
        getChildFragmentManager().beginTransaction()
                .replace(binding.curriculumContainer.getId(), new CurriculumFragment())
                .commit();
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.categoryText, this::onCategoryClick);
        ClickUtils.setOnClick(binding.searchButton, v -> openSearch());
        // These post the same MAIN_SELECT types that handleEventMsg answers by scrolling the
        // course centre into view.
        ClickUtils.setOnClick(binding.liveMoreText, v -> App.postWrappedEvent(EventType.MAIN_SELECT_LIVE));
        ClickUtils.setOnClick(binding.courseMoreText, v -> App.postWrappedEvent(EventType.MAIN_SELECT_COURSE));
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers a hardware or soft Enter with no action set; every other action
            // returns false and is left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                // An Enter key comes down and up; the search opens once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    openSearch();
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void initData() {
        // Subjects and the advert do not depend on the picked subject, so they load once here
        // rather than in loadData.
        categoryPresenter.getCategories(0, "");
        adPresenter.loadAds(AD_TYPE_HOME);
    }

    /**
     * The blocks that depend on the subject.
     */
    @Override
    public void loadData() {
        // With no subject picked this is the stored empty value, and both requests then cover
        // every subject.
        String subjectId = SpUtils.getString("SP_SUBJECT_ID");
        homePresenter.loadHomeData("", "", "", "", "", "", "", "", subjectId, "", "");
        // The hot block asks for HOT_COURSE_COUNT sorted courses from offset 0.
        courseListPresenter.loadSortedCourses(subjectId, 0, HOT_COURSE_COUNT);
    }

    private void onCategoryClick(View v) {
        // Tapping the subject text toggles the tag panel; picking a tag hides it again in
        // onCategorySelected.
        binding.categoryTags.setVisibility(binding.categoryTags.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The picked subject becomes the app's subject; every screen that shows the subject's data
     * hears REFRESH_ALL_DATA_BY_SELECTC_SUBJECT.
     */
    private void onCategorySelected(TagBean tag) {
        binding.categoryTags.setVisibility(View.GONE);
        SpUtils.putString("SP_SUBJECT_ID", tag.id);
        SpUtils.putString("SP_SUBJECT_NAME", tag.title);
        // Nothing is reloaded here directly; this fragment updates its name, marks and data when
        // the event comes back through handleEventMsg.
        App.postWrappedEvent(EventType.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
    }

    private void showSubjectName() {
        String name = SpUtils.getString("SP_SUBJECT_NAME");
        // A stored name alone is not enough: both id and name must be non-empty, or the
        // pick-a-subject prompt shows.
        boolean picked = !TextUtils.isEmpty(SpUtils.getString("SP_SUBJECT_ID")) && !TextUtils.isEmpty(name);
        binding.categoryText.setText(picked ? name : getString(R.string.home_pick_subject));
    }

    /**
     * Searches for the typed words; an empty search shows no results.
     */
    private void openSearch() {
        hideKeyboard();
        // The keyword is trimmed, and the search screen opens even when it is empty.
        startActivity(new Intent(activity, SearchActivity.class)
                .putExtra("Keyword", binding.searchInput.getText().toString().trim()));
    }

    /**
     * Marks the app's subject among the subjects shown.
     */
    private void markSubject() {
        String subjectId = SpUtils.getString("SP_SUBJECT_ID");
        for (TagBean tag : categories) {
            // Every tag is recomputed, so the previous subject loses its mark; tags that share the
            // stored id would all be marked.
            tag.setSelected(tag.id.equals(subjectId));
        }
        binding.categoryTags.setData(categories);
    }

    @Override
    public void showCategories(List<ResourceCategoryBean> data) {
        // A null list leaves no subjects, and markSubject still runs so the tag view is cleared.
        categories.clear();
        if (data != null) {
            for (ResourceCategoryBean category : data) {
                TagBean tag = new TagBean();
                tag.id = category.getId();
                tag.title = category.getName();
                categories.add(tag);
            }
        }
        markSubject();
    }

    @Override
    public void onCategoryError(int code, String msg) {
    }

    @Override
    public void showHomeData(HomeBean data) {
        banners.clear();
        lives.clear();
        // A null result or a null part empties that block instead of keeping the old items.
        if (data != null && data.getBanners() != null) {
            banners.addAll(data.getBanners());
        }
        if (data != null && data.getLives() != null) {
            lives.addAll(data.getLives());
        }
        List<String> images = new ArrayList<>();
        for (BannerBean banner : banners) {
            images.add(banner.getImageUrl());
        }
        // The banner is restarted with the new images on every load and hidden when there are
        // none.
        binding.banner.setImages(images).start();
        binding.banner.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        liveAdapter.notifyDataSetChanged();
        binding.liveEmptyText.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(int code, String msg) {
        showRequestError(msg);
    }

    @Override
    public void showAdList(ADGetListBean data) {
        // A null result, null items or an empty list all hide the advert block; otherwise only the
        // first advert shows.
        if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
            binding.adLayout.setVisibility(View.GONE);
            return;
        }
        ADGetListBean.Ad ad = data.getItems().get(0);
        ImageLoader.loadRounded(ad.getImageUrl(), 10, binding.adImage);
        binding.adTitle.setText(ad.getTitle());
        binding.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdError(int code, String msg) {
        // A failed advert request hides the block the same way as an empty one.
        binding.adLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSortedCourses(CourseListBean data) {
        courses.clear();
        // A null result empties the hot block, and the empty text then shows.
        if (data != null && data.getItems() != null) {
            courses.addAll(data.getItems());
        }
        courseAdapter.notifyDataSetChanged();
        binding.courseEmptyText.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSortedError(int code, String msg) {
        showRequestError(msg);
    }

    @Override
    public void showLatestCourses(CourseListBean data) {
    }

    @Override
    public void showLatestError(int code, String msg) {
    }

    @Override
    public void showPracticeList(List<PracticeBean> data) {
    }

    @Override
    public void showPracticeError(int code, String msg) {
    }

    @Override
    public void showGroupCourses(PageBean<GroupCourseBean> data) {
    }

    @Override
    public void showGroupError(int code, String msg) {
    }

    @Override
    public void showTextualList(List<TextualBean> data) {
    }

    @Override
    public void showTextualError(int code, String msg) {
    }

    /**
     * The booking went through: the lives are reloaded to show "已预约".
     */
    @Override
    public void onCompletionDone() {
        ToastUtils.show(activity, "预约成功");
        // loadData reloads the whole subject-dependent home data and the hot courses, not only the
        // lives.
        loadData();
    }

    @Override
    public void onCompletionError(int code, String msg) {
        showRequestError(msg);
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        switch (msg.type) {
            case REFRESH_ALL_DATA_BY_SELECTC_SUBJECT:
                showSubjectName();
                // The name is shown and the tags are re-marked before the reload, so the header
                // changes before the new data arrives.
                markSubject();
                loadData();
                break;
            case LOGIN_SUCCESS:
            case LOGIN_OUT:
                // whether each live is booked depends on who is logged in
                loadData();
                break;
            case HOME_LIVE_IS_MAKE:
                // A guest is sent to login and no booking is requested; the booking result comes
                // back through onCompletionDone or onCompletionError.
                if (!UserSession.isLogin()) {
                    LoginNavigator.startLoginActivity(activity);
                } else {
                    // msg.data is turned into a string and passed as the live to book.
                    subscribePresenter.subscribeLive(String.valueOf(msg.data));
                }
                break;
            case NEAR_LIVE_IN_DETAILS:
                // data is the lesson on air ("0" = none), payload its live course
                Intent intent = new Intent(activity, LiveDetailsActivity.class)
                        .putExtra("AdminBaseResourceId", String.valueOf(msg.payload));
                // For example, data 0 opens the course with type "0" and no liveId, while data 37
                // gives type "1" with liveId "37".
                if ("0".equals(String.valueOf(msg.data))) {
                    intent.putExtra("type", "0");
                } else {
                    intent.putExtra("type", "1").putExtra("liveId", String.valueOf(msg.data));
                }
                startActivity(intent);
                break;
            case MAIN_SELECT_COURSE:
            case MAIN_SELECT_TEXTUAL:
            case MAIN_SELECT_PRACTICE:
            case MAIN_SELECT_XTB:
            case MAIN_SELECT_LIVE:
                // the course centre picks its tab itself; the home tab brings it into view
                binding.scrollView.post(() -> binding.scrollView.smoothScrollTo(0, binding.curriculumContainer.getTop()));
                break;
            default:
                break;
        }
    }
}
