/*
 * Shows packages in a two-column grid. loadData asks CourseListPresenter for one page of group
 * courses of the subject saved under SP_SUBJECT_ID, and showGroupCourses merges that page into
 * packages through applyPageResult. initData does no loading of its own, so every request comes
 * from loadData. Only the group callbacks of CourseListView do anything here.
 */
package app.ui.curriculum;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.pager.GroupCourseAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.databinding.HotPackageBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.ui.course.CourseListView;
import app.ui.presenter.CourseListPresenter;
import app.util.SpUtils;

/**
 * The course centre's hot packages of the app's subject, paged; a package opens its detail screen.
 */
public class HotPackageFragment extends BaseFragment<HotPackageBinding> implements CourseListView {
    /** VirtualType 0 = packages of every kind. */
    public static final int ANY_VIRTUAL_TYPE = 0;
    /** The skip mode that sends the page number as a page, not as an offset. */
    public static final int PAGE_MODE = 1;

    @BindField
    public CourseListPresenter presenter;
    /**
     * The adapter is built on this list, so the list is filled in place and never replaced.
     */
    public List<GroupCourseBean> packages = new ArrayList<>();
    public GroupCourseAdapter adapter;

    @Override
    public void initBinding() {
        binding = HotPackageBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new GroupCourseAdapter(activity, packages);
        adapter.setOnItemClickListener(this::openPackage);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        // Unlike the exam courses, page is sent as it is rather than turned into an offset,
        // because PAGE_MODE asks for a page number: page 3 is sent as 3.
        presenter.loadGroupCourses(SpUtils.getString("SP_SUBJECT_ID"), page, pageSize, ANY_VIRTUAL_TYPE, PAGE_MODE);
    }

    private void openPackage(int position) {
        HashMap<String, Object> map = new HashMap<>();
        // Both values are read from the package at the tapped position in the current list.
        map.put("PARAM_ID", packages.get(position).getAdminBaseResourceId());
        map.put("PARAM_TITLE", packages.get(position).getName());
        ActivityUtils.startActivity(ComboDetailActivity.class, map);
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        // The base handling runs first. A subject change then drops back to the first page and
        // reloads, so the list follows the newly saved subject.
        super.handleEventMsg(msg);
        if (msg.type == EventType.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void showGroupCourses(PageBean<GroupCourseBean> data) {
        applyPageResult(packages, data, adapter);
    }

    @Override
    public void showGroupError(int code, String msg) {
        // Only the message is shown; the code is dropped.
        showRequestError(msg);
    }

    @Override
    public void showSortedCourses(CourseListBean data) {
    }

    @Override
    public void showSortedError(int code, String msg) {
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
    public void showTextualList(List<TextualBean> data) {
    }

    @Override
    public void showTextualError(int code, String msg) {
    }
}
