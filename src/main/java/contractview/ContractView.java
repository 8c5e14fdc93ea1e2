/*
 * Shared by contract screens: loading and signing each have their own success callback, and both
 * report failures through the one error callback.
 */
package contractview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.order.model.ContractBean;

/**
 * Contract callbacks: a loaded contract, a signed contract as the server returns it, or the code
 * and message of a failure.
 */
public interface ContractView extends LoadingView {
    void onContractLoaded(ContractBean bean);

    void onContractSigned(ContractBean bean);

    void onContractError(int code, String message);
}
