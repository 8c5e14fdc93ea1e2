/*
 * Two linked lists on one screen. initData asks CourseListPresenter for the categories, and
 * showTextualList fills the left list and picks the first category. Each pick resets to page one
 * and asks for that category's courses, which showSortedCourses merges through applyPageResult.
 * Only the textual and sorted callbacks of CourseListView do anything here.
 */
package app.ui.curriculum;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.pager.CourseItemAdapter;
import app.adapter.pager.TextualTabAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.databinding.CategoryCourseBinding;
import app.ui.course.CourseListView;
import app.ui.presenter.CourseListPresenter;
import home.HomeFragment;

/**
 * The course centre's exam courses: the exam categories on the left, the picked one's courses on
 * the right, paged; a course opens its detail screen.
 */
public class ExamCourseFragment extends BaseFragment<CategoryCourseBinding> implements CourseListView {
    @BindField
    public CourseListPresenter presenter;
    /**
     * tabAdapter is built on this list, so the list is changed in place and never replaced.
     */
    public List<TextualBean> categories = new ArrayList<>();
    /**
     * Shared with courseAdapter and read by the click listener, so a tap opens the course at that
     * position in the current list.
     */
    public List<CourseListBean.Items> courses = new ArrayList<>();
    public TextualTabAdapter tabAdapter;
    public CourseItemAdapter courseAdapter;
    /** The picked category; empty until the categories have loaded. */
    public String categoryId = "";

    @Override
    public void initBinding() {
        binding = CategoryCourseBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        binding.tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        tabAdapter = new TextualTabAdapter(activity, categories);
        tabAdapter.setOnSelectedListener(this::onCategorySelected);
        binding.tabRecyclerView.setAdapter(tabAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        courseAdapter = new CourseItemAdapter(activity, courses);
        courseAdapter.setOnItemClickListener(position -> HomeFragment.openCourse(activity, courses.get(position)));
        binding.recyclerView.setAdapter(courseAdapter);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
        presenter.loadTextualList();
    }

    /**
     * The courses are asked for by offset: page 2 of 20 starts at 20.
     */
    @Override
    public void loadData() {
        // Until a category is known there is nothing to ask for, so a paging or refresh call
        // before the categories arrive does nothing.
        if (categoryId.isEmpty()) {
            return;
        }
        // For page 3 with a pageSize of 10, the offset is (3 - 1) * 10 = 20.
        presenter.loadSortedCourses(categoryId, (page - 1) * pageSize, pageSize);
    }

    private void onCategorySelected(int index) {
        categoryId = categories.get(index).getId();
        // A new category starts again at the first page, so the offset goes back to 0.
        page = 1;
        loadData();
    }

    @Override
    public void showTextualList(List<TextualBean> data) {
        // The old categories are cleared first, so a reload replaces them instead of adding to
        // them; a null result leaves the list empty.
        categories.clear();
        if (data != null) {
            categories.addAll(data);
        }
        tabAdapter.notifyDataSetChanged();
        // the first category is shown until another is picked
        if (!categories.isEmpty()) {
            onCategorySelected(0);
        }
    }

    @Override
    public void showTextualError(int code, String msg) {
        showRequestError(msg);
    }

    @Override
    public void showSortedCourses(CourseListBean data) {
        // The list and its adapter are passed so that the page lands in the list the adapter
        // shows.
        applyPageResult(courses, data, courseAdapter);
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
}
