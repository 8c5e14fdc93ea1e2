/*
 * Shows a paged list of replays filtered by category, teacher and date. initData fetches the
 * filter choices through CategoryPresenter and CurriculumPresenter, whose callbacks append tags
 * behind a preset 全部 tag built in initView. loadData requests replays with the current filter
 * fields and paging. Each tab opens its TagFilterView popup, and the popup's dismiss listener
 * collapses the tab again.
 */
package app.ui.curriculum;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.pager.ReplayAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.ui.view.CategoryView;
import curriculumpresenter.CurriculumPresenter;
import curriculumview.CurriculumView;
import app.databinding.CurriculumBinding;
import app.event.EventMessage;
import app.event.EventType;
import common.CategoryPresenter;
import app.click.ClickUtils;
import widget.TagFilterView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;
import com.garrotec.lyjy.ui.main.home.model.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Replay list screen with three tag filters: category, teacher and date. Picking a tag resets to
 * page 1, reloads the replays and closes that filter popup.
 */
public class CurriculumFragment extends BaseFragment<CurriculumBinding> implements CurriculumView, CategoryView {
    @BindField
    public CurriculumPresenter presenter;
    //筛选条件
    public String teacherName = "", year = "", month = "", categoryId = "";
    /**
     * Popups for the three tabs. They are created in initView and used by the click handlers, so
     * those handlers rely on initView having run.
     */
    public TagFilterView categoryFilter, teacherFilter, dateFilter;
    /**
     * Backing lists for the popups. Each starts with a selected 全部 tag, and a size of one is how
     * the load callbacks tell that no choices were added yet.
     */
    public List<TagBean> categories, teachers, dates;
    public ReplayAdapter adapter;
    public List<ReplayBean> replays;
    @BindField
    public CategoryPresenter categoryPresenter;

    public static CurriculumFragment newInstance() {
        return new CurriculumFragment();
    }

    @Override
    public void initData() {
        categoryPresenter.getCategories(2, "");
        presenter.loadTeachersAndDates();
    }

    @Override
    public void loadData() {
        // Sends the filters in the order year, month, teacher name, category id, then page and
        // pageSize. The fields start as empty strings, and empty strings are also what the 全部 tags
        // set.
        presenter.loadReplays(year, month, teacherName, categoryId, page, pageSize);
    }

    @Override
    public void initBinding() {
        binding = CurriculumBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.stateLayout.getRetry(), this::onRetryClick);
        ClickUtils.setOnClick(binding.categoryTab, this::onCategoryClick);
        ClickUtils.setOnClick(binding.teacherTab, this::onTeacherClick);
        ClickUtils.setOnClick(binding.dateTab, this::onDateClick);
    }

    private void onRetryClick(View v) {
        // Retry reloads only the filter sources. It does not call loadData, so the replay list is
        // not requested again here.
        initData();
    }

    private void onCategoryClick(View v) {
        // Expands the tab first, then anchors the popup to it; the dismiss listener set in
        // initView undoes the expansion.
        binding.categoryTab.expand();
        categoryFilter.show(binding.categoryTab);
    }

    private void onTeacherClick(View v) {
        binding.teacherTab.expand();
        teacherFilter.show(binding.teacherTab);
    }

    private void onDateClick(View v) {
        binding.dateTab.expand();
        dateFilter.show(binding.dateTab);
    }

    private void onCategoryHidden() {
        binding.categoryTab.collapse();
    }

    private void onCategorySelected(TagBean item) {
        binding.categoryTab.setTv_title(item.title);
        // page is reset before loadData so the new filter starts from the first page. The 全部 tag's
        // empty id clears the category filter.
        page = 1;
        categoryId = item.id;
        loadData();
        categoryFilter.dismiss();

    }

    private void onTeacherHidden() {
        binding.teacherTab.collapse();
    }

    private void onTeacherSelected(TagBean item) {
        page = 1;
        binding.teacherTab.setTv_title(item.title);
        // Teacher tags carry no id, so the title drives the filter: 全部 maps to an empty name, and
        // any other title is sent as the name.
        if (!"全部".equalsIgnoreCase(item.title)) {
            teacherName = item.title;
        } else {
            teacherName = "";
        }
        loadData();
        teacherFilter.dismiss();
    }

    private void onDateHidden() {
        binding.dateTab.collapse();
    }

    private void onDateSelected(TagBean item) {
        binding.dateTab.setTv_title(item.title);
        page = 1;
        // Date titles are the part of a server timestamp before 'T'. When split on '-', the first
        // piece becomes the year, the second the month, and any day piece is dropped. Every title
        // other than 全部 must therefore contain a '-'.
        if (!"全部".equalsIgnoreCase(item.title)) {
            year = item.title.split("-")[0];
            month = item.title.split("-")[1];
        } else {
            year = "";
            month = "";
        }
        loadData();
        dateFilter.dismiss();
    }

    @Override
    public void initView() {
        replays = new ArrayList<>();
        categories = new ArrayList<>();
        // The 全部 tag is added first and marked selected, so the popup opens with no category
        // filter, and its empty id matches the field's start value.
        TagBean allCategoriesTag = new TagBean();
        allCategoriesTag.setSelected(true);
        allCategoriesTag.id = "";
        allCategoriesTag.title = "全部";
        categories.add(allCategoriesTag);
        categoryFilter = new TagFilterView(activity);
        // The category and date popups share this layout: three columns, height 33, gap 10 and the
        // bg_line_ee_5 background. The teacher popup keeps the TagFilterView defaults.
        categoryFilter.getTagView().setSpanCount(3);
        categoryFilter.getTagView().setHeight(33);
        categoryFilter.getTagView().setBgNormal(getResources().getDrawable(R.drawable.bg_line_ee_5));
        categoryFilter.getTagView().setGapBottom(10);
        categoryFilter.setData(categories);
        categoryFilter.setOnDismissListener(this::onCategoryHidden);
        categoryFilter.getTagView().setOnSelectListener(this::onCategorySelected);
        teachers = new ArrayList<>();
        TagBean allTeachersTag = new TagBean();
        allTeachersTag.setSelected(true);
        allTeachersTag.id = "";
        allTeachersTag.title = "全部";
        teachers.add(allTeachersTag);
        teacherFilter = new TagFilterView(activity);
        teacherFilter.setOnDismissListener(this::onTeacherHidden);
        teacherFilter.setData(teachers);
        teacherFilter.getTagView().setOnSelectListener(this::onTeacherSelected);
        dates = new ArrayList<>();
        TagBean allDatesTag = new TagBean();
        allDatesTag.setSelected(true);
        allDatesTag.title = "全部";
        dates.add(allDatesTag);
        dateFilter = new TagFilterView(activity);
        dateFilter.getTagView().setSpanCount(3);
        dateFilter.getTagView().setHeight(33);
        dateFilter.getTagView().setBgNormal(getResources().getDrawable(R.drawable.bg_line_ee_5));
        dateFilter.getTagView().setGapBottom(10);
        dateFilter.setOnDismissListener(this::onDateHidden);
        dateFilter.setData(dates);
        dateFilter.getTagView().setOnSelectListener(this::onDateSelected);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReplayAdapter(getActivity(), replays);
        binding.recyclerView.setAdapter(adapter);

    }

    @Override
    public void showCategories(List<ResourceCategoryBean> categoryBeans) {
        // Because of the size check, only the first non-empty reply fills the list, and a later
        // reply, such as one after retry, adds no duplicates. A null or empty reply leaves only
        // 全部.
        if (categoryBeans != null && categoryBeans.size() > 0 && categories.size() == 1) {
            for (int i = 0; i < categoryBeans.size(); i++) {
                TagBean tag = new TagBean();
                tag.id = categoryBeans.get(i).getId();
                tag.title = categoryBeans.get(i).getName();
                categories.add(tag);
            }
            categoryFilter.setData(categories);
        }
    }


    @Override
    public void onLiveNearLoaded(LiveNearBean bean) {
    }


    @Override
    public void onTeachersAndDatesLoaded(TeachersAndDataBean bean) {
        // Teachers and dates are filled independently of each other, each under the same fill-once
        // rule as categories.
        if (bean != null && bean.getTeachers().length > 0 && teachers.size() == 1) {
            for (int i = 0; i < bean.getTeachers().length; i++) {
                TagBean tag = new TagBean();
                tag.title = bean.getTeachers()[i];
                teachers.add(tag);
            }
            teacherFilter.setData(teachers);
        }
        if (bean != null && bean.getDateTimes().length > 0 && dates.size() == 1) {
            for (int i = 0; i < bean.getDateTimes().length; i++) {
                TagBean tag = new TagBean();
                // Keeps the text before 'T' of each timestamp as the tag title, which
                // onDateSelected later splits on '-'.
                tag.title = bean.getDateTimes()[i].split("T")[0];
                dates.add(tag);
            }
            dateFilter.setData(dates);
        }
    }

    @Override
    public void onLiveNearError(int code, String msg) {

    }

    /**
     * A category failure leaves only the 全部 tag in the category popup.
     */
    @Override
    public void onCategoryError(int code, String msg) {

    }


    @Override
    public void onReplayPageLoaded(PageBean<ReplayBean> bean) {
        // applyPageResult receives the same replays list the adapter was built with in initView.
        applyPageResult(replays, bean, adapter);
    }

    @Override
    public void onReplayListError(int errorCode, String error) {

    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // Only ENTER_LIVE_DETAILS is handled here. msg.data becomes the AdminBaseResourceId extra
        // through String.valueOf, which gives the text null for a null value, and type is set to
        // 0.
        if (msg.type == EventType.ENTER_LIVE_DETAILS) {
            startActivity(new Intent(activity, LiveDetailsActivity.class)
                    .putExtra("AdminBaseResourceId", String.valueOf(msg.data))
                    .putExtra("type", "0"));
        }
    }

    @Override
    public void onDateListError(int errorCode, String error) {

    }
}
