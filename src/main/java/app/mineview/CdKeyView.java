/*
 * Implemented by the redeem screen and driven by CdKeyPresenter's redeemCdKey.
 */
package app.mineview;

import app.http.LoadingView;

/**
 * Activation code redemption: onCdKeyUsed on success, onCdKeyFailed with the server code and
 * message.
 */
public interface CdKeyView extends LoadingView {
    void onCdKeyUsed();

    void onCdKeyFailed(int code, String msg);
}
