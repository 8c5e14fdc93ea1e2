/*
 * View contract for a single question-and-answer detail: a loaded bean arrives through showDetail,
 * and a failure arrives through showDetailError.
 */
package app.answering.view;

import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;

import app.http.LoadingView;

/**
 * 问答详情
 *
 */
public interface AnsweringDetailView extends LoadingView {
    /**
     * show Detail
     *
     * @param detailBean detailBean
     */
    void showDetail(GetDetailListBean detailBean);

    void showDetailError(int code,String msg);
}
