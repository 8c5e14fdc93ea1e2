/*
 * Wraps four question-bank collection requests: adding one question, removing one question,
 * removing all for an exam, and fetching a list. Each one subscribes to a single ExamApi call with
 * a ResultObserver on the presenter's disposables. While a view reference is still held, it calls
 * the matching QbCollectView method. The three calls that change data ignore the reply body and
 * only signal success.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;

import app.qb.view.QbCollectView;

import java.util.List;

/**
 * Adds, cancels, clears and lists question-bank collections. All of them report failures through
 * the same onError, so the view cannot tell which call failed.
 */
public class QbCollectPresenter extends BasePresenter<QbCollectView> {

    /**
     * 收藏
     */
    public void addCollect(String examId, String questionId) {
        // Uses the raw HttpResult type because nothing in the reply is read; success only triggers
        // onCollectAdded.
        ExamApi.getInstance().addFavorite(examId, questionId).subscribe(new ResultObserver<HttpResult>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (getViewRef() == null) return;
                getViewRef().perform(QbCollectView::onCollectAdded);
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelCollect(String examId, String questionId) {
        // Sends the same request as clearCollects, but with a real question id. Success is
        // reported as onCollectCanceled, a different callback from the one clearing uses.
        ExamApi.getInstance().deleteFavorite(examId, questionId).subscribe(new ResultObserver<HttpResult>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (getViewRef() == null) return;
                getViewRef().perform(QbCollectView::onCollectCanceled);
            }
        });
    }

    public void clearCollects(String examId) {
        // Clears the favourites of the whole subject: an empty question id stands for all of them.
        ExamApi.getInstance().deleteFavorite(examId, "").subscribe(new ResultObserver<HttpResult>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (getViewRef() == null) return;
                // Success calls onCollectChanged, not onCollectCanceled, so the view learns of a
                // bulk removal through a callback of its own.
                getViewRef().perform(QbCollectView::onCollectChanged);
            }
        });
    }

    /**
     * 加载收藏列表
     */
    public void loadCollects(String categoryId, String paperType) {
        // Lists favourites through getFavoriteList for a category and paper type, and passes the
        // list to onCollectsLoaded as received.
        ExamApi.getInstance().getFavoriteList(categoryId, paperType).subscribe(new ResultObserver<HttpResult<List<QBCollectBean>>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<List<QBCollectBean>> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onCollectsLoaded(result.result));
            }
        });
    }
}
