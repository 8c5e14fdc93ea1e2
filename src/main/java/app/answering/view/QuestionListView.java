package app.answering.view;

import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;

import java.util.List;

import app.http.LoadingView;

/**
 * 问答分类和回答列表
 *
 */
public interface QuestionListView extends LoadingView {
    /**
     * showCategoryError
     *
     * @param code code
     * @param msg  msg
     */
    void showCategoryError(int code, String msg);

    /**
     * show Categories
     *
     * @param categoryList category
     */
    void showCategories(List<CategoryListBean> categoryList);

    /**
     * show Questions
     *
     * @param questionListBeans questions
     */
    void showQuestions(QuestionListBean questionListBeans);

    /**
     * showQuestionsError
     *
     * @param code code
     * @param msg  msg
     */
    void showQuestionsError(int code, String msg);
}
