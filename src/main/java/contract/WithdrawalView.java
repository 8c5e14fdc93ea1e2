/*
 * Callbacks for the withdrawal form: the server's reply string after a request, and the level page
 * once it loads.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.mine.promotion.model.LevelPage;

/**
 * The withdrawal form: a request the server took (a refusal comes through onFail).
 */
public interface WithdrawalView extends LoadingView {
    void onWithdrawSuccess(String result);

    void onLevelLoaded(LevelPage data);
}
