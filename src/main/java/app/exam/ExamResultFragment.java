/*
 * Shows a question in practice mode. examMode stays false, so BaseExamFragment marks each answer
 * on screen as soon as it is submitted and shows the analysis.
 */
package app.exam;

import android.os.Bundle;

import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import app.annotation.BindField;

import app.qb.presenter.ExamResultPresenter;

/**
 * @Desc 考试题目
 */
public class ExamResultFragment extends BaseExamFragment {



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
     */
    public static ExamResultFragment newInstance(String answerLogId, String categoryId, String paperId,ExamBean examBean) {
        // No PARAM_BOOLEAN is stored, since initView reads it only in exam mode and the flag stays
        // false here.
        ExamResultFragment fragment = new ExamResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID2", answerLogId);
        bundle.putString("PARAM_ID3", categoryId);
        bundle.putString("PARAM_ID4", paperId);
        bundle.putSerializable("PARAM_CONTENT", examBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initBinding() {

    }



}
