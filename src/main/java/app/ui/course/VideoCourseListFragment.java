/*
 * Lists the student's video courses and opens the video detail screen for a tapped item. loadData
 * requests resources from the study-record presenter, passing 1 with the inherited page and
 * pageSize. Each page goes, with the list and adapter, to the inherited applyPageResult. When the
 * list is empty, the empty view's button posts MAIN_SELECT_COURSE and closes this screen.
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
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.ArrayList;
import java.util.List;

import app.databinding.VideoCourseListBinding;

import app.presenter2.StudyRecordPresenter;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.annotation.BindingRecyclerAdapter;

import app.adapter2.StudentCoverPriceAdapter;

import app.mineview.StudyRecordView;

import app.event.EventType;

public class VideoCourseListFragment extends BaseFragment<VideoCourseListBinding> implements StudyRecordView {
	@BindField
	public StudyRecordPresenter presenter;

	public List<StudentResourceBean> resources;
	public StudentCoverPriceAdapter adapter;

	@Override
	public void initData() {

	}

	@Override
	public void loadData() {
		presenter.loadStudyResources(1, page, pageSize);
	}

	@Override
	public void initBinding() {
		binding = VideoCourseListBinding.inflate(LayoutInflater.from(activity));
	}

	@Override
	public void initView() {
		resources = new ArrayList<>();
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		// Each row is separated by the recycler_itme_line drawable instead of the default divider.
		divider.setDrawable(getResources().getDrawable(R.drawable.recycler_itme_line));
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		binding.recyclerView.addItemDecoration(divider);
		adapter = new StudentCoverPriceAdapter(getActivity(), resources);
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

	@Override
	public void initParams() {
		ClickUtils.setOnClick(binding.emptyView.getRetry(), this::onRetryClick);
		// The listener looks up resources by position when the tap happens, so it uses the list's
		// contents at that moment, not at registration.
		adapter.setOnItemClickListener(new BindingRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Only the resource id is passed to the detail screen, under the key
				// AdminBaseResourceId, the same key the live list uses.
				startActivity(new Intent(activity, VideoDetailsActivity.class).putExtra("AdminBaseResourceId",
						resources.get(position).getAdminBaseResourceId()));
			}
		});
	}

	private void onRetryClick(View v) {
		App.postWrappedEvent(EventType.MAIN_SELECT_COURSE);
		activity.finish();
	}

	@Override
	public void onRecordsLoaded(PageBean<StudentRecordBean> pageBean) {

	}

	@Override
	public void onRecordsFailed(int code, String errStr) {

	}

	/**
	 * Load failures, like the record callbacks, are ignored, so the list keeps whatever it showed
	 * before.
	 */
	@Override
	public void onResourcesFailed(int code, String errStr) {

	}
}
