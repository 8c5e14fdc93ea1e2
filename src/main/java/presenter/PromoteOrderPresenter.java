/*
 * Fetches one page of the orders placed through the promoter and hands it to a PromoteOrderView.
 * The subscription joins the presenter's disposables. Both callbacks return early once the view
 * reference is gone.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.OrderRecord;

import contract.PromoteOrderView;

/**
 * The orders bought through the promoter, searched by the buyer's name.
 */
public class PromoteOrderPresenter extends BasePresenter<PromoteOrderView> {

    /**
     * The keyword and paging values go to getRecords unchanged. A success delivers the whole
     * PageBean to onOrdersLoaded, and a failure delivers the server's code and message to
     * onOrdersFailed.
     */
    public void getOrderList(String keyword, int pageIndex, int pageSize) {
        PromoterApi.getInstance().getRecords(keyword, pageIndex, pageSize)
                .subscribe(new ResultObserver<HttpResult<PageBean<OrderRecord>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onOrdersFailed(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<PageBean<OrderRecord>> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onOrdersLoaded(result.result));
                    }
                });
    }
}
