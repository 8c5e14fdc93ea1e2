/*
 * Shows one subject's combo courses split into year tabs. initView reads the three ids from the
 * arguments and connects ComboAdapter to comboList, and loadData depends on both. loadData
 * requests the combo's course groups and flattens every group into one course list. It then groups
 * that list by year with groupByYear and builds a horizontal year tab strip. Picking a tab swaps
 * comboList's contents to that year's precomputed combos. The empty view's retry button just calls
 * loadData again with the same ids.
 */
package combo.fragment;

import app.click.ClickUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation.BaseFragment;
import app.api.ApiClient;
import app.course.ComboAdapter;
import app.databinding.RecyclerListBinding;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.combo.model.ComboListBean;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import app.cytalia.adapter.TabTitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ComboGroupUtils;
import app.util.LogUtils;

public class ComboCourseListFragment extends BaseFragment<RecyclerListBinding> {

    /**
     * This list is shared with comboAdapter. It is only ever cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    public List<ComboListBean> comboList;
    public ComboAdapter comboAdapter;
    /**
     * These stay empty strings until initView copies the ids from the arguments. thirdId and
     * comboId go to ComboAdapter; adminResourceId and comboId go to the request.
     */
    public String thirdId = "";
    public String adminResourceId = "";
    public String comboId = "";

    /**
     * The argument keys do not follow the parameter order. PARAM_ID holds adminResourceId,
     * PARAM_ID2 holds comboId and PARAM_ID3 holds thirdId.
     */
    public static ComboCourseListFragment newInstance(String thirdId, String adminResourceId, String comboId) {
        ComboCourseListFragment fragment = new ComboCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", adminResourceId);
        bundle.putString("PARAM_ID2", comboId);
        bundle.putString("PARAM_ID3", thirdId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void loadData() {
        ApiClient.getInstance().getComboCourses(adminResourceId, comboId).subscribe(new ResultObserver<HttpResult<ComboCourseBean>>(activity) {

            @Override
            public void showError(int code, String message) {
                showRequestError(message);
            }

            @Override
            public void onSuccess(HttpResult<ComboCourseBean> result) {
                // Courses from all groups are concatenated in group order. A null result or null
                // groups leaves the list empty, which shows the empty view.
                List<CourseBean> courses = new ArrayList<>();
                if (result.result != null && result.result.getGroups() != null) {
                    for (int k = 0; k < result.result.getGroups().size(); k++) {
                        courses.addAll(result.result.getGroups().get(k).getCourses());
                    }
                }

                //课程包课程列表为空
                binding.emptyView.setVisibility(courses.size() > 0 ? View.GONE : View.VISIBLE);
                if (courses.size() > 0) {
                    // The year keys come from a HashMap. Tab order follows the map's iteration
                    // order, which is not guaranteed to match the order in which years first
                    // appear in the data.
                    Map<String, List<ComboListBean>> map = groupByYear(courses);
                    List<String> years = new ArrayList();
                    for (Map.Entry<String, List<ComboListBean>> entry : map.entrySet()) {
                        years.add(entry.getKey());
                    }

                    TabTitleAdapter tabTitleAdapter = new TabTitleAdapter(activity, years);
                    // The first key is preselected, and the same year's combos are loaded below,
                    // so the tab and the list agree on first display.
                    tabTitleAdapter.setSelectedTitle(years.get(0));
                    binding.tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity,
                            RecyclerView.HORIZONTAL, false));
                    binding.tabRecyclerView.setAdapter(tabTitleAdapter);
                    // The map is built once per load, so a tap makes no new request. It
                    // re-highlights the tapped year and replaces comboList with that year's
                    // combos.
                    tabTitleAdapter.setOnItemClickListener(position -> {
                        tabTitleAdapter.setSelectedTitle(years.get(position));
                        tabTitleAdapter.notifyDataSetChanged();
                        comboList.clear();
                        comboList.addAll(map.get(years.get(position)));
                        comboAdapter.notifyDataSetChanged();
                    });
                    comboList.clear();
                    comboList.addAll(map.get(years.get(0)));
                    comboAdapter.notifyDataSetChanged();
                }

            }
        });


    }

    /**
     * 过滤年份
     *
     * @param year    年份
     * @param courses 课程包课程
     * @return 课程包课程
     */
    public List<CourseBean> filterByYear(String year, List<CourseBean> courses) {
        List<CourseBean> yearCourses = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            LogUtils.logInfo("year>>" + year);
            // Matching uses String.equals on year, so year must not be null. Matching courses
            // keep their input order.
            if (year.equals(courses.get(i).getYear())) {
                LogUtils.logInfo("year>>" + courses.get(i).getName());
                yearCourses.add(courses.get(i));
            }

        }
        return yearCourses;
    }

    /**
     * This works in two passes. First it collects the distinct years in first-seen order using
     * List.contains. Then, for each year, it filters the courses and converts them with
     * ComboGroupUtils.toComboList. For example, courses 1, 2 and 3 with years A, B and A give the
     * keys A and B, and A's entry is built from courses 1 and 3.
     */
    public Map<String, List<ComboListBean>> groupByYear(List<CourseBean> courses) {
        Map<String, List<ComboListBean>> map = new HashMap<>();
        List<String> years = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            String year = courses.get(i).getYear();
            if (!years.contains(year)) {
                LogUtils.logInfo("year>>" + year);
                years.add(year);
            }
        }
        for (int i = 0; i < years.size(); i++) {
            List<ComboListBean> comboList = ComboGroupUtils.toComboList(filterByYear(years.get(i), courses));

            map.put(years.get(i), comboList);
        }

        return map;
    }

    @Override
    public void initView() {
        // getArguments() is read directly, so the fragment has to be created through newInstance.
        adminResourceId = getArguments().getString("PARAM_ID");
        comboId = getArguments().getString("PARAM_ID2");
        thirdId = getArguments().getString("PARAM_ID3");
        LogUtils.logInfo("ComboContentListFragment>>" + thirdId + "," + comboId);
        comboList = new ArrayList<>();
        comboAdapter = new ComboAdapter(activity, comboList, thirdId, comboId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(comboAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {
        // Retry reissues the request with the ids read in initView.
        ClickUtils.setOnClick(binding.emptyView.getRetry(), this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        loadData();
    }

    @Override
    public void initBinding() {
        binding = RecyclerListBinding.inflate(LayoutInflater.from(activity));
    }
}
