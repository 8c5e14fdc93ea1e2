/*
 * Lists a question's comments through the shared question presenter, one page at a time, using the
 * page counters from the base fragment. Results go into a list that the adapter also holds. When a
 * comment or a reply to a comment is posted, it goes back to page 1 and reloads. The question
 * detail callbacks of the shared view interface do nothing here, because this page only asks for
 * the comment list.
 */
package app.fragment;

import static app.constants.AppKeys.PARAM_ID_KEY;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.ui.main.answering.activity.CommentDetailsActivity;
import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;

import java.util.ArrayList;
import java.util.List;

import answering.presenter.QuestionPresenter;
import app.adapter3.CommentListAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.answering.view.QuestionDetailsView;
import app.databinding.FragmentAnswerListBinding;
import app.event.EventMessage;
import app.event.EventType;

/**
 * The comments on a question, oldest first and paged; a comment opens its replies. Reloads when a
 * comment or a reply is posted.
 */
public class AnswerFragment extends BaseFragment<FragmentAnswerListBinding> implements QuestionDetailsView {
    @BindField
    public QuestionPresenter presenter;

    public String questionId;
    /**
     * The adapter is given this list, so the paged results are merged into it and the same object
     * must be kept.
     */
    public List<GetListBean.Items> items = new ArrayList<>();
    public CommentListAdapter adapter;

    public static AnswerFragment newInstance(String questionId) {
        AnswerFragment fragment = new AnswerFragment();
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
        // Needs the arguments that newInstance sets; making the fragment any other way leaves no
        // arguments to read.
        questionId = getArguments().getString(PARAM_ID_KEY);
        adapter = new CommentListAdapter(activity, items);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
        binding.mNoDataView.setText("暂无回复");
    }

    @Override
    public void initParams() {
        // The position indexes items, the list the adapter shows, so a tap opens the replies of
        // the comment in that row.
        adapter.setOnItemClickListener(position -> startActivity(new Intent(activity, CommentDetailsActivity.class)
                .putExtra("comment_id", items.get(position).getId())));
    }

    @Override
    public void loadData() {
        // The page and page size come from the base fragment, which sets them again for refresh
        // and load more.
        presenter.loadCommentList(questionId, page, pageSize);
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        // Events can arrive before the view exists or after it is gone; the binding check skips
        // the reload then.
        if ((msg.type == EventType.QUESTION_ANSWER || msg.type == EventType.QUESTION_ANSWER_ANSWER) && binding != null) {
            // Starting again from page 1 lets the new comment show in a list that is already
            // paged.
            page = 1;
            loadData();
        }
    }

    @Override
    public void showList(GetListBean listBean) {
        applyPageResult(items, listBean, adapter);
    }

    @Override
    public void showListFailure(int code, String msg) {
        showRequestError(msg);
    }

    /**
     * Required by the shared view interface; this page never requests question details.
     */
    @Override
    public void showQuestionDetails(QuestionDetailsBean detailBean) {
    }

    @Override
    public void showQuestionFailure(int code, String msg) {
    }

    @Override
    public void showTotal(Integer total) {
    }

    @Override
    public void showDetailFailure(int code, String msg) {
    }
}
