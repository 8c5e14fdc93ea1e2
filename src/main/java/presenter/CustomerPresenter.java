/*
 * Fetches one page of the promoter's bind records and passes it to a CustomerView. The
 * subscription joins the presenter's disposables. Each callback first checks that the presenter
 * still holds a view reference, and drops the result when it does not.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TransactionRecord;

import contract.CustomerView;

/**
 * The promoter's customers: bindEnum 0 lists those still bound to the promoter, 1 those unbound.
 */
public class CustomerPresenter extends BasePresenter<CustomerView> {

    /**
     * bindEnum, the nickname and the page numbers go to the server unchanged. A failure reaches
     * showError with the server's code and message, and a success passes the whole page bean, not
     * only its rows, to showList.
     */
    public void getCustomers(int bindEnum, String nickName, int pageIndex, int pageSize) {
        PromoterApi.getInstance().getBindRecords(bindEnum, nickName, pageIndex, pageSize)
                .subscribe(new ResultObserver<HttpResult<PageBean<TransactionRecord>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        // Without a view reference there is nothing to update, so the error is
                        // dropped.
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showError(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<PageBean<TransactionRecord>> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showList(result.result));
                    }
                });
    }
}
