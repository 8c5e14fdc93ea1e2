/*
 * Loads question-bank entries for a category and paper type in two ways: the whole list at once,
 * or one page at a time. Both subscribe to one ExamApi request and report to QbListView. They have
 * separate success callbacks but share onError, so a failure does not say which load it came from.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import app.qb.view.QbListView;

import java.util.List;

public class QbListPresenter extends BasePresenter<QbListView> {

    /**
     * 加载题目列表
     */
    public void loadQbList(String categoryId, String paperType) {
        // Unpaged: getChaptersByType returns the full list, which is delivered to onQbListLoaded.
        ExamApi.getInstance().getChaptersByType(categoryId, paperType).subscribe(new ResultObserver<HttpResult<List<QBBean>>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<List<QBBean>> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onQbListLoaded(result.result));
            }
        });
    }


    /**
     * 分页加载题目列表
     */
    public void loadQbPage(String categoryId, String paperType, int page, int count) {
        // page and count go to getExamList without checks. The PageBean payload reaches
        // onQbPageLoaded as received, and this presenter does not merge pages.
        ExamApi.getInstance().getExamList(categoryId, paperType, page, count).subscribe(new ResultObserver<HttpResult<PageBean<QBBean>>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<PageBean<QBBean>> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onQbPageLoaded(result.result));
            }
        });
    }
}
