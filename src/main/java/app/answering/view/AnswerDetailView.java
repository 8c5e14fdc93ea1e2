package app.answering.view;

import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;

import app.http.LoadingView;

/**
 * 问答信息详情
 *
 */
public interface AnswerDetailView extends LoadingView {
    /**
     * show Answer
     *
     * @param detailBean model
     */
    void showAnswerDetail(GetDetailListBean detailBean);

    /**
     * show Comments
     *
     * @param comments comments
     */
    void showAnswerComments(GetCommentBean comments);

    /**
     * show Answer Error
     *
     * @param code code
     * @param msg  msg
     */
    void showAnswerError(int code, String msg);

    /**
     * showCommentFailure
     *
     * @param code code
     * @param msg  msg
     */
    void showCommentFailure(int code, String msg);
}
