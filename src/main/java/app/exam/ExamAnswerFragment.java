/*
 * Shows a question in exam mode. examMode is set before the base onCreate, and the review flag
 * goes through the arguments, so BaseExamFragment's initView shows either an answered review or
 * plain answering. The injected presenter is returned to the base class for submitting answers.
 */
package app.exam;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.annotation.BindField;

import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import app.qb.presenter.ExamResultPresenter;

/**
 * @Desc 考试题目
 */
public class ExamAnswerFragment extends BaseExamFragment {

    @BindField
    public ExamResultPresenter presenter;       //考试详情

    @Override
    public ExamResultPresenter getPresenter() {
        return presenter;
    }


    /**
     * 新建实例
     *
     * @param answerLogId 答题记录id
     * @param categoryId 分类id
     * @param paperId    试卷Id
     */
    public static ExamAnswerFragment newInstance(String answerLogId, String categoryId, String paperId, ExamBean examBean, boolean showAnalysisView) {
        // These keys must match the ones BaseExamFragment.initView reads. PARAM_BOOLEAN is read
        // there only because examMode is true.
        ExamAnswerFragment fragment = new ExamAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID2", answerLogId);
        bundle.putString("PARAM_ID3", categoryId);
        bundle.putString("PARAM_ID4", paperId);
        bundle.putSerializable("PARAM_CONTENT", examBean);
        bundle.putBoolean("PARAM_BOOLEAN", showAnalysisView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initBinding() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Setting the flag before super.onCreate makes it true for everything the base class runs
        // from here on, including onCreateView and initView.
        examMode = true;
        super.onCreate(savedInstanceState);
    }
}
