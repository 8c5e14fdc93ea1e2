/*
 * Shows a question's follow-ups and the replies to them by loading the whole question detail and
 * copying its reply list into the adapter's list. Everything comes in one response, so load-more
 * is off and only pull-to-refresh and the follow-up event reload the page. The callbacks for the
 * comment list and the total do nothing here.
 */
package app.fragment;

import static app.constants.AppKeys.PARAM_ID_KEY;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionReplays;

import java.util.ArrayList;
import java.util.List;

import answering.presenter.QuestionPresenter;
import app.adapter3.QuestionReplyAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.answering.view.QuestionDetailsView;
import app.databinding.FragmentAnswerListBinding;
import app.event.EventMessage;
import app.event.EventType;

/**
 * The follow-ups of a question and the teacher's replies to them, oldest first. Reloads when a
 * follow-up is posted.
 */
public class FollowUpFragment extends BaseFragment<FragmentAnswerListBinding> implements QuestionDetailsView {
    @BindField
    public QuestionPresenter presenter;

    public String questionId;
    /**
     * Shared with the adapter and refilled in place on each load.
     */
    public List<QuestionReplays> items = new ArrayList<>();
    public QuestionReplyAdapter adapter;

    public static FollowUpFragment newInstance(String questionId) {
        FollowUpFragment fragment = new FollowUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ID_KEY, questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initBinding() {
        binding = FragmentAnswerListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        // Needs the arguments that newInstance sets.
        questionId = getArguments().getString(PARAM_ID_KEY);
        adapter = new QuestionReplyAdapter(activity, items);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
        // The detail response holds every follow-up, so there is no next page to fetch.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.mNoDataView.setText("暂无追问");
    }

    @Override
    public void loadData() {
        // Every refresh loads the full question detail, not a page of it.
        presenter.loadQuestionDetails(questionId);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        // A follow-up from the reply sheet triggers a reload, and the binding check skips it when
        // the view is not there.
        if (msg.type == EventType.QUESTION_QUESTIONING && binding != null) {
            loadData();
        }
    }

    @Override
    public void showQuestionDetails(QuestionDetailsBean detailBean) {
        // The refresh spinner stops before the list changes, on refresh and on event reloads
        // alike.
        binding.refreshLayout.finishRefresh();
        // The list is cleared and refilled so a reload replaces the old follow-ups instead of
        // adding to them.
        items.clear();
        items.addAll(detailBean.getQuestionReplays());
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when the question has no follow-ups.
        binding.mNoDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDetailFailure(int code, String msg) {
        showRequestError(msg);
    }

    /**
     * Required by the shared view interface; this page reports detail errors through
     * showDetailFailure instead.
     */
    @Override
    public void showQuestionFailure(int code, String msg) {
    }

    @Override
    public void showList(GetListBean listBean) {
    }

    @Override
    public void showTotal(Integer total) {
    }

    @Override
    public void showListFailure(int code, String msg) {
    }
}
