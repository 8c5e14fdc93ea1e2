/*
 * Lists the student's exam resources and opens a question-bank screen when one is tapped. loadData
 * asks the study-record presenter for resources, passing 3 with the inherited page and pageSize.
 * Each loaded page is handed, with the list and adapter, to the inherited applyPageResult. A tap
 * stores the item's name and id and then asks the exam-path presenter for that resource's path.
 * showExamPath combines the result with the stored fields to build the Intent.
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
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.ExamPathView;

import app.adapter2.StudentCoverAdapter;

import app.databinding.ExamCourseListBinding;

import app.presenter2.StudyRecordPresenter;

import app.presenter.ExamPathPresenter;

import app.annotation.BaseFragment;
import app.annotation.BindField;

import app.mineview.StudyRecordView;

import app.event.EventType;

public class ExamCourseListFragment extends BaseFragment<ExamCourseListBinding> implements StudyRecordView,
		ExamPathView {
	@BindField
	public StudyRecordPresenter presenter;
	@BindField
	public ExamPathPresenter examPresenter;
	public List<StudentResourceBean> resources;
	public StudentCoverAdapter adapter;
	/**
	 * examName and resourceId are written on each tap and read later in showExamPath, so a second
	 * tap before the path arrives makes the first reply use the second item's values.
	 */
	public String examName;
	public String resourceId;

	@Override
	public void initData() {

	}

	@Override
	public void loadData() {
		presenter.loadStudyResources(3, page, pageSize);
	}

	@Override
	public void initBinding() {
		binding = ExamCourseListBinding.inflate(LayoutInflater.from(activity));
	}

	@Override
	public void initView() {
		resources = new ArrayList<>();
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		divider.setDrawable(getResources().getDrawable(R.drawable.recycler_itme_line));
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		binding.recyclerView.addItemDecoration(divider);
		adapter = new StudentCoverAdapter(getActivity(), resources);
		binding.recyclerView.setAdapter(adapter);
		// The empty view gets an image, a tip, a button label and a background; the button's click
		// is wired in initParams.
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
		adapter.setOnItemClickListener(this::onExamSelected);
	}

	/**
	 * Posts MAIN_SELECT_XTB for another screen to handle and then finishes the host activity, so
	 * the user leaves this list.
	 */
	private void onRetryClick(View v) {
		App.postWrappedEvent(EventType.MAIN_SELECT_XTB);
		activity.finish();
	}

	private void onExamSelected(int position) {
		examName = resources.get(position).getName();
		resourceId = resources.get(position).getAdminBaseResourceId();
		examPresenter.loadExamPath(resourceId);
	}


	@Override
	public void onRecordsLoaded(PageBean<StudentRecordBean> pageBean) {

	}

	/**
	 * Failures here are ignored, so a failed load gives no feedback and leaves the list unchanged.
	 */
	@Override
	public void onRecordsFailed(int code, String errStr) {

	}

	@Override
	public void onResourcesFailed(int code, String errStr) {

	}

	@Override
	public void showExamPath(ExamPathBean examPathBean) {
		Intent intent;
		// One fixed paper type id, compared ignoring case, leads to the chapter screen with only
		// the category id. Any other type leads to the mode-choice screen with the category,
		// resource and exam ids plus the stored title.
		if (examPathBean.getPaperTypeId().equalsIgnoreCase("c1c75b6a-3a5b-e35b-a30b-39f814887aad")) {
			intent = new Intent(activity, QBChapterActivity.class);
			intent.putExtra("PARAM_CONTENT", examPathBean.getCategoryId());
		} else {
			intent = new Intent(activity, QBExamChooseModeActivity.class);
			intent.putExtra("PARAM_ID", examPathBean.getCategoryId());
			intent.putExtra("PARAM_ID3", resourceId);
			intent.putExtra("PARAM_ID2", examPathBean.getExamId());
			intent.putExtra("PARAM_TITLE", examName);
		}

		startActivity(intent);
	}

	@Override
	public void onExamPathError(int code, String errStr) {

	}
}
