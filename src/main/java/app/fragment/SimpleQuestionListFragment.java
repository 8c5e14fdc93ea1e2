/*
 * Shows one query state's questions with pull-to-refresh and load-more, fetched through
 * CategoryQuestionPresenter.loadQuestionPage and returned through the QuestionListView callbacks.
 * initView reads the query state and builds the adapter over the items list. initParams wires
 * refresh, load-more and item clicks, and onResume starts a first-page load each time the fragment
 * resumes. Each trigger sets pageNo and refreshing before initData, and showQuestions and
 * showQuestionsError read them back, so a response is handled according to the trigger that ran
 * last.
 */
package app.fragment;

import static app.constants.AppKeys.PARAM_CONTENT2_KEY;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import answering.presenter.CategoryQuestionPresenter;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.adapter3.QuestionListAdapter;
import app.answering.view.QuestionListView;
import androidx.core.content.ContextCompat;
import app.databinding.FragmentQuestionListBinding;
import app.decoration.DividerDecoration;
import app.util.AppUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.answering.activity.QuestionDetailsActivity;
import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's own questions for one query state, with no subject id. Unlike
 * QuestionListFragment, it opens details without a login check.
 */
public class SimpleQuestionListFragment extends BaseFragment<FragmentQuestionListBinding> implements QuestionListView {
    @BindField
    public CategoryQuestionPresenter presenter;

    public QuestionListAdapter adapter;
    public List<QuestionListBean.Items> items;
    public int queryState = 0;
    public boolean refreshing = true;
    /**
     * Nothing in this class sets it to false, so every resume reloads page 1.
     */
    public boolean reloadOnResume = true;
    public int pageNo = 1;


    @Override
    public void initBinding() {
        binding = FragmentQuestionListBinding.inflate(LayoutInflater.from(activity));
    }

    /**
     * Stores the query state under PARAM_CONTENT2_KEY, the key initView reads it back from.
     */
    public static SimpleQuestionListFragment newInstance(int queryState) {
        SimpleQuestionListFragment fragment = new SimpleQuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_CONTENT2_KEY, queryState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Sends only the query state and the paging values, with no subject or order filter.
        presenter.loadQuestionPage(queryState, pageNo,pageSize);
    }

    @Override
    public void initView() {
        pageNo = 1;
        this.items = new ArrayList<>();
        // Falls back to 0 if the argument is missing, but getArguments itself must not be null, so
        // create the fragment through newInstance.
        queryState = getArguments().getInt(PARAM_CONTENT2_KEY);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_itme_line));

        adapter = new QuestionListAdapter(getActivity(), items);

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

    @Override
    public void onResume() {
        super.onResume();
        // Reload the first page whenever the page comes back to the foreground
        if (reloadOnResume) {
            // Resume resets paging the same way a pull-to-refresh does, so the response replaces
            // the list instead of being appended to it.
            if (items.size() > 0) {
                items.clear();
            }
            pageNo = 1;
            refreshing = true;
            initData();
        }
    }

    private void onRefreshList(RefreshLayout refreshLayout) {
        pageNo = 1;
        refreshing = true;
        initData();
    }

    /**
     * Example: with page 1 shown, this asks for page 2 with refreshing false, so showQuestions
     * appends the result; if it fails, pageNo goes back to 1.
     */
    private void onLoadMoreList(RefreshLayout refreshLayout) {
        refreshing = false;
        pageNo += 1;
        initData();
    }

    private void openQuestionDetail(int position) {
        // Opens details with no login check; position must be a valid index into items.
        startActivity(new Intent(getActivity(), QuestionDetailsActivity.class)
                .putExtra("question_id", items.get(position).getId()));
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
            // A page shorter than pageSize ends load-more. Example: if pageSize were 15, 4 items
            // stop it, but a full last page of 15 leaves it on until a later request comes back
            // short.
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
