/*
 * Shows an answer card: a six-column grid of question cells, with counts of unanswered, answered,
 * right and wrong questions, from which the user jumps to one question. initRecyclerView builds
 * the adapter over examList. initData then fills that list from one of two sources. For examType 0
 * it asks the presenter and the answer comes in onExamDetailLoaded, and for examType 1 or 2 it
 * reads the list stored in DataHolder under key_exam. updateStatusCounts recounts the list and
 * picks the adapter mode from type and the submit state. Tapping a cell posts
 * EXAM_SELECT_ANSWER_CARD with its position and closes the screen.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.event.EventMessage;
import app.event.EventType;

import app.qb.adapter.AnswerCardGridAdapter;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

import app.qb.view.ExamView;

import app.qb.presenter.ExamResultPresenter;

import question.QuestionSorter;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityQbCardBinding;

import util.DataHolder;

import app.annotation.BindField;

public class QBCardActivity extends BaseActivity<ActivityQbCardBinding> implements ExamView {

    public String examId;
    public String resourceId;
    /**
     * type comes from PARAM_TYPE and picks the card mode in updateStatusCounts. examType comes
     * from PARAM_TYPE2 and picks the data source in initData. Both default to 0.
     */
    public int type;
    public int examType;

    /**
     * The adapter is built on this list. onExamDetailLoaded refills it in place, while examType 1
     * and 2 replace it with the stored list and hand that list to the adapter through setNewData.
     */
    public List<ExamBean> examList = new ArrayList<>();
    public AnswerCardGridAdapter cardAdapter;

    @BindField
    public ExamResultPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = ActivityQbCardBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("PARAM_TYPE", 0);
        examType = getIntent().getIntExtra("PARAM_TYPE2", 0);
        examId = getIntent().getStringExtra("PARAM_ID2");
        resourceId = getIntent().getStringExtra("PARAM_ID3");
    }

    @Override
    public void initRecyclerView() {
        cardAdapter = new AnswerCardGridAdapter(mContext, examList);
        // With six cells per row, question 7 starts the second row.
        vb.rvCard.setLayoutManager(new GridLayoutManager(mContext, 6));
        vb.rvCard.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(this::onCardItemClick);
    }

    @Override
    public void initData() {
        // examType picks the source. 0 loads from the presenter by PARAM_ID3 and PARAM_ID2. 1 and
        // 2 both read the list stored under "key_exam". Any other value loads nothing.
        if (examType == 0) {
            presenter.loadExamDetailByCode(resourceId, examId, false);
        } else if (examType == 1) {
            // The cast expects a List of ExamBean under key_exam. cardAdapter must already exist,
            // which means initRecyclerView has run.
            examList = (List<ExamBean>) DataHolder.getInstance().get("key_exam");
            cardAdapter.setNewData(examList);
            // Stored lists always count as not submitted, so with type 2 they show in mode 2.
            updateStatusCounts(false);
        } else if (examType == 2) {
            examList = (List<ExamBean>) DataHolder.getInstance().get("key_exam");
            cardAdapter.setNewData(examList);
            updateStatusCounts(false);
        }
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.emptyView.getRetry(), this::onRetryClick);
    }

    private void onRetryClick(View v) {
        // Repeats the same source choice as the first load, so for examType 1 and 2 it rereads the
        // stored list.
        initData();
    }

    /**
     * position is the adapter index. For examType 0 that is the index after QuestionSorter.sort.
     */
    private void onCardItemClick(int position) {
        // 发送所选题目的位置
        App.postEvent(new EventMessage(EventType.EXAM_SELECT_ANSWER_CARD, position));
        // 关闭当前页面
        finish();
    }

    /**
     * 更新状态统计
     */
    public void updateStatusCounts(boolean needAnswer) {
        int unDoNum = 0;
        int doneNum = 0;
        int rightNum = 0;
        int wrongNum = 0;

        // Each question is counted as either unanswered or answered, and each answered one as
        // either wrong or right. Example: 10 questions, 6 answered, 2 of them wrong gives undone
        // 4, done 6, wrong 2 and right 4.
        for (int i = 0; i < examList.size(); i++) {
            if (examList.get(i).isIsAnwsered()) {
                doneNum++;
                if (examList.get(i).isIsWrong()) {
                    wrongNum++;
                } else {
                    rightNum++;
                }
            } else {
                unDoNum++;
            }
        }

        vb.tvUndone.setText(String.format("未做(%d)", unDoNum));

        // 类型为2且未提交时，只显示已做数量
        if (type == 2 && !needAnswer) {
            cardAdapter.setMode(2);
            vb.layoutResult.setVisibility(View.GONE);
            vb.tvDoneOrWrong.setText(String.format("已做(%d)", doneNum));
        } else {
            // Every other case, including type 2 after submit, shows the result row with the wrong
            // and right counts and switches the adapter to mode 1.
            vb.layoutResult.setVisibility(View.VISIBLE);
            vb.tvDoneOrWrong.setText(String.format("做错(%d)", wrongNum));
            vb.tvRight.setText(String.format("作对(%d)", rightNum));
            cardAdapter.setMode(1);
        }

        // Runs after setMode so the cells redraw with the new mode and the new counts.
        cardAdapter.notifyDataSetChanged();
    }

    public void showExamDetail(ExamDetailBean examDetailBean) {

    }

    @Override
    public void onExamResultDetailLoaded(ExamResultBean examResultBean) {

    }

    @Override
    public void onExamResultLoaded(ExamResultBean examResultBean) {

    }

    @Override
    public void onExamDetailLoaded(ExamDetailBean examDetailBean) {
        // A missing bean or a missing item list shows the empty view with its retry button and
        // hides the content. examList keeps what it held.
        if (examDetailBean == null || examDetailBean.getItems() == null) {
            vb.emptyView.setVisibility(View.VISIBLE);
            vb.contentLayout.setVisibility(View.GONE);
        } else {
            vb.emptyView.setVisibility(View.GONE);
            vb.contentLayout.setVisibility(View.VISIBLE);

            examList.clear();
            // The sorted order defines the cell positions, and these are the positions sent when a
            // cell is tapped.
            examList.addAll(QuestionSorter.sort(examDetailBean.getItems()));

            // isIsSubmit feeds needAnswer, so a submitted type 2 exam shows the right and wrong
            // counts instead of the done count.
            updateStatusCounts(examDetailBean.isIsSubmit());
        }
    }

    @Override
    public void onSubmitted(Boolean result) {

    }

    @Override
    public void onSubmitError(int code, String msg) {

    }

    @Override
    public void onError(int code, String msg) {
        // Showing the empty view exposes its retry button, which calls initData again.
        vb.emptyView.setVisibility(View.VISIBLE);
        showNetError(msg);
    }
}
