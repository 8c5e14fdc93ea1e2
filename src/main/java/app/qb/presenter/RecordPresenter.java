/*
 * Loads one page of answer records for a category and paper type, then hands the page or the
 * failure to RecordView.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBRecordBean;

import app.qb.view.RecordView;

public class RecordPresenter extends BasePresenter<RecordView> {

    /**
     * 刷题记录
     */
    public void loadRecords(String categoryId, String paperType, int page, int count) {
        // page and count are forwarded to getAnswerLogPage unchanged. The PageBean goes to
        // onRecordsLoaded as received, and a null view reference drops either callback.
        ExamApi.getInstance().getAnswerLogPage(categoryId, paperType, page, count).subscribe(new ResultObserver<HttpResult<PageBean<QBRecordBean>>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<PageBean<QBRecordBean>> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onRecordsLoaded(result.result));
            }
        });
    }
}
