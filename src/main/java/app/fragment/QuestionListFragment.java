/*
 * Shows a pull-to-refresh, load-more list of questions that CategoryQuestionPresenter fetches and
 * delivers back through the QuestionListView callbacks. initView reads the subject id and query
 * state from the arguments and builds the adapter over the items list, and initParams wires
 * refresh, load-more and item clicks. Every request goes through initData, which sends the current
 * queryState, subjectId, noSubject, newestFirst and pageNo. pageNo and refreshing are shared
 * between the triggers and showQuestions or showQuestionsError, so each trigger sets both before
 * it calls initData.
 */
package app.fragment;

import static app.constants.AppKeys.PARAM_CONTENT2_KEY;
import static app.constants.AppKeys.PARAM_CONTENT_KEY;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import answering.presenter.CategoryQuestionPresenter;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.adapter3.QuestionItemAdapter;
import app.answering.view.QuestionListView;
import androidx.core.content.ContextCompat;
import app.databinding.FragmentQuestionListBinding;
import app.decoration.DividerDecoration;
import app.util.AppUtils;
import app.util.UserSession;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.answering.activity.QuestionDetailsActivity;
import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of questions for one query state and an optional subject id. The refreshing flag
 * decides whether the next response replaces the list or is appended to it.
 */
public class QuestionListFragment extends BaseFragment<FragmentQuestionListBinding> implements QuestionListView {
    @BindField
    public CategoryQuestionPresenter presenter;

    public QuestionItemAdapter adapter;
    /**
     * Passed to the adapter when it is built; showQuestions only clears and adds to this same
     * object, then notifies the adapter.
     */
    public List<QuestionListBean.Items> items;
    public int queryState = 0;
    public String subjectId = "";
    public boolean noSubject = true;
    /**
     * True asks for newest first; it changes only through setNewestFirst, which also reloads page
     * 1.
     */
    public boolean newestFirst = true;
    public boolean refreshing = true;
    public boolean firstLoad = true;
    /**
     * Page numbers start at 1: refresh resets it to 1, load-more adds 1, and a failed load-more
     * takes that 1 back.
     */
    public int pageNo = 1;


    @Override
    public void initBinding() {
        binding = FragmentQuestionListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initData() {
        // Reads every filter field at call time, so callers must set pageNo and refreshing before
        // they call it.
        presenter.loadQuestions(queryState,subjectId,noSubject,newestFirst,pageNo,pageSize);
    }

    @Override
    public void initView() {
        pageNo = 1;
        items = new ArrayList<>();
        // Needs the arguments set by newInstance. The query state falls back to 0 when absent.
        subjectId = getArguments().getString(PARAM_CONTENT_KEY);
        queryState = getArguments().getInt(PARAM_CONTENT2_KEY);

        // A null or empty subjectId leaves noSubject true. Only a non-empty subjectId clears it,
        // and nothing here sets it back.
        if (!TextUtils.isEmpty(subjectId)) {
            noSubject = false;
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_itme_line));

        adapter = new QuestionItemAdapter(getActivity(), items);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerDecoration.Builder(activity).size(AppUtils.dp2px(activity,1.0F))
                .color(Color.parseColor("#ffeeeeee")).build()
        );
        binding.recyclerView.setAdapter(adapter);
        binding.emptyView.setSrc(R.mipmap.icon_no_order);
        binding.emptyView.setStrTps("暂无数据");
    }

    @Override
    public void initParams() {
        binding.refreshLayout.setOnRefreshListener(this::onRefreshList);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMoreList);
        adapter.setOnItemClickListener(this::openQuestionDetail);
    }

    @Override
    public void loadData() {

    }

    /**
     * Shows the refresh animation and sets pageNo to 1 and refreshing to true before the request,
     * so showQuestions replaces the list.
     */
    private void autoRefreshList() {
        binding.refreshLayout.autoRefresh();
        pageNo = 1;
        refreshing = true;
        initData();
    }

    public void setNewestFirst(boolean newest) {
        // Passing the current value does nothing; only a real change reloads, and the reload is
        // posted to the refresh layout so it runs after the current UI work.
        if (newest != newestFirst) {
            newestFirst = newest;
            binding.refreshLayout.post(this::autoRefreshList);
        }
    }

    public boolean isNewestFirst() {
        return newestFirst;
    }

    private void onRefreshList(RefreshLayout refreshLayout) {
        pageNo = 1;
        refreshing = true;
        initData();
    }

    private void onLoadMoreList(RefreshLayout refreshLayout) {
        // Example: with page 2 loaded, load-more asks for page 3 and sets refreshing false so the
        // result is appended; if it fails, pageNo goes back to 2.
        refreshing = false;
        pageNo += 1;
        initData();
    }

    private void openQuestionDetail(int position) {
        // Without a login the click opens LoginActivity, and this code does not open the question
        // afterwards.
        if (UserSession.isLogin()) {
            startActivity(new Intent(getActivity(), QuestionDetailsActivity.class)
                    .putExtra("question_id", items.get(position).getId()));
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * The keys must match the ones initView reads: the subject id under PARAM_CONTENT_KEY and the
     * query state under PARAM_CONTENT2_KEY.
     */
    public static QuestionListFragment newInstance(String subjectId, int queryState) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_KEY, subjectId);
        bundle.putInt(PARAM_CONTENT2_KEY, queryState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showCategories(List<CategoryListBean> data) {

    }

    @Override
    public void showCategoryError(int code, String message) {

    }

    @Override
    public void showQuestions(QuestionListBean data) {
        // On refresh, the empty view follows the size of the new first page, and the old items are
        // dropped before the new ones are added.
        if (refreshing) {
            if (data.getItems().size() > 0){
                binding.emptyView.setVisibility(View.GONE);
            }else {
                binding.emptyView.setVisibility(View.VISIBLE);
            }
            items.clear();
            binding.refreshLayout.finishRefresh();
        } else {
            // A page shorter than pageSize marks the end. Example: if pageSize were 15, a page of
            // 9 items stops further load-more, while a full last page of exactly 15 keeps
            // load-more on until a later request comes back short.
            if (data.getItems().size() < pageSize) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                binding.refreshLayout.finishLoadMore();
            }
        }
        items.addAll(data.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showQuestionsError(int code, String message) {
        // A failed load-more asks for the same page again next time.
        if (!refreshing) pageNo -= 1;
        showRequestError(message);
    }
}
