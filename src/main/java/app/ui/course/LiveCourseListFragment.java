/*
 * Lists the student's live courses and opens the live detail screen for a tapped item. loadData
 * asks the study-record presenter for resources, passing 2 with the inherited page and pageSize.
 * Each page is handed, with the list and adapter, to the inherited applyPageResult. A second
 * presenter reports completion results. Only its error is surfaced, as a toast; success and the
 * record callbacks do nothing.
 */
package app.ui.course;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.click.ClickUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.ArrayList;
import java.util.List;

import app.mineview.StudyRecordView;

import app.ui.view.CompletionView;

import app.presenter.SubscribePresenter;

import app.adapter2.StudentResourceAdapter;

import app.databinding.LiveCourseListBinding;

import app.presenter2.StudyRecordPresenter;

import app.util.ToastUtils;

import app.annotation.BaseFragment;
import app.annotation.BindField;

import app.event.EventType;

public class LiveCourseListFragment extends BaseFragment<LiveCourseListBinding> implements StudyRecordView,
		CompletionView {
	@BindField public StudyRecordPresenter presenter;
	@BindField public SubscribePresenter subscribePresenter;
	public List<StudentResourceBean> resources;
	public StudentResourceAdapter adapter;

	@Override
	public void initData() {

	}

	@Override
	public void onRecordsLoaded(PageBean<StudentRecordBean> pageBean) {

	}

	@Override
	public void onRecordsFailed(int code, String errStr) {

	}

	@Override
	public void loadData() {
		presenter.loadStudyResources(2, page, pageSize);
	}

	@Override
	public void onCompletionDone() {

	}

	@Override
	public void onCompletionError(int code, String errStr) {
		ToastUtils.show(activity, errStr);
	}

	@Override
	public void initBinding() {
		binding = LiveCourseListBinding.inflate(LayoutInflater.from(activity));
	}

	@Override
	public void initView() {
		// This same list object is given to the adapter and later to applyPageResult.
		resources = new ArrayList<>();
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		divider.setDrawable(getResources().getDrawable(R.drawable.recycler_itme_line));
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		binding.recyclerView.addItemDecoration(divider);
		adapter = new StudentResourceAdapter(getActivity(), resources);
		binding.recyclerView.setAdapter(adapter);
		binding.emptyView.setSrc(R.mipmap.icon_no_order);
		binding.emptyView.setStrTps("您还没有购买课程，快去选购吧~");
		binding.emptyView.setStrRetry("选购课程");
		binding.emptyView.setRetryBackground(R.drawable.login_btn_bg);
	}

	@Override
	public void onResourcesLoaded(PageBean<StudentResourceBean> pageBean) {
		applyPageResult(resources, pageBean, adapter);
	}

	/**
	 * Load failures are dropped without any feedback.
	 */
	@Override
	public void onResourcesFailed(int code, String errStr) {

	}

	@Override
	public void initParams() {
		// Must run after initView, since both the empty view and the adapter are created there.
		ClickUtils.setOnClick(binding.emptyView.getRetry(), this::onRetryClick);
		adapter.setOnItemClickListener(this::openLiveDetail);
	}

	/**
	 * The detail screen gets the tapped resource's id and a fixed type of "0"; the position is
	 * looked up in resources at tap time.
	 */
	private void openLiveDetail(int position) {
		Intent intent = new Intent(activity, LiveDetailsActivity.class);
		intent.putExtra("AdminBaseResourceId", resources.get(position).getAdminBaseResourceId());
		intent.putExtra("type", "0");
		startActivity(intent);
	}

	/**
	 * Posts MAIN_SELECT_LIVE and finishes the host activity, leaving this list.
	 */
	private void onRetryClick(View v) {
		App.postWrappedEvent(EventType.MAIN_SELECT_LIVE);
		activity.finish();
	}
}
