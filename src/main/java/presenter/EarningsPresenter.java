/*
 * Requests the top earners once and hands the list to an ApplyView. Failure and success go to
 * separate view callbacks, each reached only while the presenter still has a view reference.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.mine.promotion.model.EarningsRecord;

import java.util.List;

import contract.ApplyView;

/**
 * The promoters who earned most, for the promotion centre's scrolling list.
 */
public class EarningsPresenter extends BasePresenter<ApplyView> {

    /**
     * Takes no paging arguments: the whole list arrives in a single response.
     */
    public void getEarnings() {
        PromoterApi.getInstance().getTopPromoters()
                .subscribe(new ResultObserver<HttpResult<List<EarningsRecord>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        // Errors go to onEarningsFailed rather than a shared error callback, so
                        // the view can handle a failed list apart from its other requests.
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onEarningsFailed(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<List<EarningsRecord>> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showEarnings(result.result));
                    }
                });
    }
}
