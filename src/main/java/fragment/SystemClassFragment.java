/*
 * Lists the user's bought system classes one page at a time, through the study record presenter
 * and its StudyRecordView callbacks. initView builds the list, adapter, divider and empty view.
 * initParams wires the clicks and relies on the adapter already existing. loadData always asks for
 * type 5.
 */
package fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.StudentTitlePriceAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.click.ClickUtils;
import app.databinding.SystemClassListBinding;
import app.event.EventType;
import app.mineview.StudyRecordView;
import app.presenter2.StudyRecordPresenter;

/**
 * The "系统班" tab of my courses: the bought system classes (type 5). An item opens its detail
 * screen, and the empty view's button returns to the main screen.
 */
public class SystemClassFragment extends BaseFragment<SystemClassListBinding> implements StudyRecordView {
    @BindField
    public StudyRecordPresenter presenter;
    public List<StudentResourceBean> resources;
    public StudentTitlePriceAdapter adapter;

    @Override
    public void initBinding() {
        binding = SystemClassListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        resources = new ArrayList<>();
        // The divider draws the app's own line drawable between rows instead of the platform
        // default.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_itme_line));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(divider);
        adapter = new StudentTitlePriceAdapter(getActivity(), resources);
        binding.recyclerView.setAdapter(adapter);
        // The empty view gets a fixed image, hint text, button label and button background.
        binding.emptyView.setSrc(R.mipmap.icon_no_order);
        binding.emptyView.setStrTps("您还没有购买课程，快去选购吧~");
        binding.emptyView.setStrRetry("选购课程");
        binding.emptyView.setRetryBackground(R.drawable.login_btn_bg);
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.emptyView.getRetry(), this::onRetryClick);
        adapter.setOnItemClickListener(this::openSystemDetail);
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        presenter.loadStudyResources(5, page, pageSize);
    }

    private void openSystemDetail(int position) {
        // position indexes the resources list the adapter shares, and only that item's
        // AdminBaseResourceId is passed to the detail screen.
        startActivity(new Intent(activity, SystemDetailsActivity.class)
                .putExtra("AdminBaseResourceId", resources.get(position).getAdminBaseResourceId()));
    }

    private void onRetryClick(View v) {
        // Posts MAIN_SELECT_XTB and then finishes the whole hosting activity, not just this tab.
        App.postWrappedEvent(EventType.MAIN_SELECT_XTB);
        activity.finish();
    }

    @Override
    public void onResourcesLoaded(PageBean<StudentResourceBean> page) {
        // Handed to applyPageResult along with the list the adapter shares, so item clicks index
        // the same data that is shown.
        applyPageResult(resources, page, adapter);
    }

    @Override
    public void onResourcesFailed(int code, String msg) {
        showRequestError(msg);
    }

    /**
     * Only resources are requested here, so the StudyRecordView record callbacks have nothing to
     * do.
     */
    @Override
    public void onRecordsLoaded(PageBean<StudentRecordBean> page) {
    }

    @Override
    public void onRecordsFailed(int code, String msg) {
    }
}
