/*
 * Loads the list shown by CollectView for one category and paper type, then passes the list or the
 * failure to that view.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;

import app.qb.view.CollectView;

import java.util.List;

public class QbCollectListPresenter extends BasePresenter<CollectView> {
    public void loadCollectList(String categoryId, String paperType) {
        // The list comes from ExamApi.getErrorList. Both filters are forwarded as given, and the
        // payload reaches onCollectListLoaded unchanged.
        ExamApi.getInstance().getErrorList(categoryId, paperType).subscribe(new ResultObserver<HttpResult<List<QBCollectBean>>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<List<QBCollectBean>> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onCollectListLoaded(result.result));
            }
        });
    }
}
