/*
 * Password change callbacks; each outcome has exactly one method besides those from LoadingView.
 */
package app.mineview;

import app.http.LoadingView;

/**
 * Password change: onPasswordChanged on success, onPasswordChangeFailed with the server code and
 * message.
 */
public interface ChangePasswordView extends LoadingView {
    void onPasswordChanged();

    void onPasswordChangeFailed(int code, String msg);
}
