/*
 * A screen contract for account actions; loading and failures come from LoadingView.
 */
package app.mineview;

import app.http.LoadingView;

/**
 * Settings: log out and close the account; failures arrive through LoadingView.onFail.
 */
public interface AccountSettingView extends LoadingView {
    void onLogoutSuccess();

    void closeAccount();
}
