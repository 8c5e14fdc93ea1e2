/*
 * Loads one page of orders for a status string through StudentApi and passes the PageBean to
 * OrderView.onOrdersLoaded. A failure becomes an ApiException built from the code and message and
 * goes to onFail.
 */
package app.presenter2;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.OrderView;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

public class OrderPresenter extends BasePresenter<OrderView> {
    public void loadOrders(String status, int page, int size) {
        // Arguments keep their order, status then page and size, and status is forwarded exactly
        // as given.
        StudentApi.getInstance().getOrders(status, page, size).subscribe(new ResultObserver<HttpResult<PageBean<OrderBean>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<OrderBean>> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onOrdersLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onFail(new ApiException(code, msg)));
            }
        });
    }
}
