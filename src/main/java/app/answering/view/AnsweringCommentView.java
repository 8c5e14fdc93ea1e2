/*
 * View contract for a question-and-answer comment list: a loaded comment page arrives through
 * showComments, and a failure code and message arrive through showCommentError.
 */
package app.answering.view;

import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;

import app.http.LoadingView;

/**
 * 问答评论列表
 *
 */
public interface AnsweringCommentView extends LoadingView {
    /**
     * show Comments
     *
     * @param comments comments
     */
    void showComments(GetCommentBean comments);

    void showCommentError(int code,String msg);
}
