/*
 * Runs a course search for the keyword in the launching intent and lets the user search again from
 * an input bar that swaps places with the title bar. setupViewPager builds five tab fragments and
 * keeps all of them alive. Results reach those tabs only through the event that showSearchResults
 * posts. When a SEARCH_JUMP_QUESTION event arrives, handleEventMsg stores its id and title and
 * asks examPathPresenter for the exam path. showExamPath then opens one of two question-bank
 * screens using those stored fields.
 */
package com.garrotec.lyjy.ui.main.home.activity;

import app.click.ClickUtils;
import app.annotation.BindField;
import app.adapter.pager.CoursePagerAdapter;
import databinding.ActivitySearchBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.presenter.ExamPathPresenter;
import app.ui.presenter.SearchPresenter;
import app.ui.search.TypeFiveSearchFragment;
import app.ui.search.TypeFourSearchFragment;
import app.ui.search.TypeOneSearchFragment;
import app.ui.search.TypeThreeSearchFragment;
import app.ui.search.TypeTwoSearchFragment;
import app.ui.view.ExamPathView;
import app.ui.course.SearchView;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen with five result tabs. Results are not handed to the tabs directly;
 * showSearchResults posts them app-wide as a SEARCH_RESULT event.
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding> implements SearchView, ExamPathView {
	@BindField
	public SearchPresenter searchPresenter; // 搜索
	@BindField
	public ExamPathPresenter examPathPresenter;
	public PagerAdapter pagerAdapter;
	/**
	 * jumpId and title hold the data and payload of the last SEARCH_JUMP_QUESTION event until
	 * showExamPath reads them; keyword is the intent's "Keyword" extra, which is null if the extra
	 * is absent.
	 */
	public String jumpId, title, keyword;

	@Override
	public void showError(int code, String msg) {
	}

	@Override
	public void onExamPathError(int code, String msg) {
	}

	@Override
	public void initClick() {
		ClickUtils.setOnClick(vb.back, this::onBackClicked);
		ClickUtils.setOnClick(vb.searchButton, this::showSearchBar);
		ClickUtils.setOnClick(vb.cancelButton, this::showTitleBar);
		vb.searchInput.setOnEditorActionListener(this::onSearchAction);
	}

	/**
	 * The first search starts once the pager has laid out its result tabs, so its answer reaches
	 * them.
	 */
	@Override
	public void initData() {
		vb.viewPager.post(() -> searchPresenter.searchCourses(keyword));  // 搜索
	}

	@Override
	public void initView() {
		keyword = getIntent().getStringExtra("Keyword");
		vb.titleText.setText("搜索：" + keyword); // 搜索
		buildTabFragments();
		setupViewPager();
	}

	@Override
	public void initViewBinding() {
		vb = ActivitySearchBinding.inflate(LayoutInflater.from(this));
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void showSearchBar(View view) {
		vb.titleBar.setVisibility(View.GONE);
		vb.searchBar.setVisibility(View.VISIBLE);
	}

	private void showTitleBar(View view) {
		vb.titleBar.setVisibility(View.VISIBLE);
		vb.searchBar.setVisibility(View.GONE);
	}

	/**
	 * Searches only for IME_NULL or the search action, once a key press: a keyboard's action comes
	 * without a key event, an Enter key with its down event. Always returns false, so the editor's
	 * default action handling still runs.
	 */
	private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
			if (null == keyEvent || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				hideKeyboard();
				// The hidden title bar also gets the new query, so it is already up to date when
				// cancelButton brings it back.
				searchPresenter.searchCourses(vb.searchInput.getText().toString());
				vb.titleText.setText("搜索：" + vb.searchInput.getText().toString());
			}
		return false;
	}

	public final List<FragmentInfo> buildTabFragments() {
		// Each call returns a new five-entry list, pairing a tab label with a fragment class.
		List<FragmentInfo> fragments = new ArrayList<>(5);
		fragments.add(new FragmentInfo("录播", TypeOneSearchFragment.class));
		fragments.add(new FragmentInfo("直播", TypeTwoSearchFragment.class));
		fragments.add(new FragmentInfo("题库", TypeThreeSearchFragment.class));
		fragments.add(new FragmentInfo("实操", TypeFourSearchFragment.class));
		fragments.add(new FragmentInfo("系统班", TypeFiveSearchFragment.class));
		return fragments;
	}

	public final void setupViewPager() {
		pagerAdapter = new CoursePagerAdapter<>(getSupportFragmentManager(), buildTabFragments());
		// The offscreen limit equals the page count, so the pager keeps every tab's fragment
		// instead of destroying distant ones. Tabs that are not on screen therefore still exist
		// when a SEARCH_RESULT event is posted.
		vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		vb.viewPager.setAdapter(pagerAdapter);
		vb.tabLayout.setupWithViewPager(vb.viewPager);
	}

	@Override
	public void showSearchResults(List<SeachBean> results) {
		// The activity holds no reference to the tab fragments; the list travels only inside this
		// event.
		App.postEvent(new EventMessage(EventType.SEARCH_RESULT, results));
	}

	@Override
	public void handleEventMsg(EventMessage eventMessage) {
		super.handleEventMsg(eventMessage);
		if (eventMessage.type == EventType.SEARCH_JUMP_QUESTION) {
			// Both fields are stored before the request because showExamPath runs later and reads
			// jumpId and title instead of receiving them as arguments.
			jumpId = eventMessage.data.toString();
			title = eventMessage.payload.toString();
			examPathPresenter.loadExamPath(jumpId);
		}
	}

	@Override
	public void showExamPath(ExamPathBean bean) {
		// The paper type id is compared with one fixed id, ignoring case. A match opens
		// QBChapterActivity with only the category id. Any other id opens QBExamChooseModeActivity
		// with the category id, jumpId, the exam id and title.
		if (bean.getPaperTypeId().equalsIgnoreCase("c1c75b6a-3a5b-e35b-a30b-39f814887aad")) {
			Intent intent = new Intent(mContext, QBChapterActivity.class);
			intent.putExtra("PARAM_CONTENT", bean.getCategoryId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, QBExamChooseModeActivity.class);
			intent.putExtra("PARAM_ID", bean.getCategoryId());
			intent.putExtra("PARAM_ID3", jumpId);
			intent.putExtra("PARAM_ID2", bean.getExamId());
			intent.putExtra("PARAM_TITLE", title);
			startActivity(intent);
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// peekDecorView returns null when the window has no decor view yet; then there is no
		// window token and nothing is hidden.
		View decorView = getWindow().peekDecorView();
		if (decorView != null) {
			imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}
}
