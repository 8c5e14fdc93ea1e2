package app.answering.view;

import app.http.LoadingView;

/**
 * 知识库
 *
 */
public interface KnowledgeView extends LoadingView {
    /**
     * showKnowledgeError
     *
     * @param code code
     * @param msg  msg
     */
    void showKnowledgeError(int code, String msg);

    /**
     * show Message
     *
     * @param msg message
     */
    void showMessage(String msg);
}
