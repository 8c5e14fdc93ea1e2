/*
 * Submits a signed contract through the order API and reports the outcome to the attached
 * ContractView.
 */
package contractpresenter;

import app.api.OrderApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.order.model.ContractBean;

import contractview.ContractView;

/**
 * Signing is the only request here. Either callback is skipped if no view is attached when the
 * reply arrives.
 */
public class ContractPresenter extends BasePresenter<ContractView> {
    /**
     * Sends the filled contract with its signature URL. The signed contract reaches
     * onContractSigned, failures reach onContractError.
     */
    public void signContract(ContractBean contract) {
        OrderApi.getInstance().signOrderContract(contract)
                .subscribe(new ResultObserver<HttpResult<ContractBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The code and message come straight from the observer's error path.
                        getViewRef().perform(view -> view.onContractError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<ContractBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The view gets the contract as the server returns it, not the object that
                        // was sent.
                        getViewRef().perform(view -> view.onContractSigned(result.result));
                    }
                });
    }
}
