/*
 * View contract for a question's detail page. The question detail, the answer list and the total
 * count arrive through separate callbacks, and failures for the question, the list and the detail
 * each have their own callback.
 */
package app.answering.view;

import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;

import app.http.LoadingView;

/**
 * 提问与回答的详情
 *
 */
public interface QuestionDetailsView extends LoadingView {
    /**
     * show Question Details
     *
     * @param detailBean detailBean bean
     */
    void showQuestionDetails(QuestionDetailsBean detailBean);

    void showQuestionFailure(int code, String msg);

    void showList(GetListBean listBean);

    /**
     * show Total
     *
     * @param total total
     */
    void showTotal(Integer total);

    void showListFailure(int code, String msg);

    void showDetailFailure(int code, String msg);
}
