/*
 * Sends a password change through StudentApi and reports the outcome to the ChangePasswordView.
 * Success calls onPasswordChanged, and an error calls onPasswordChangeFailed with the raw code and
 * message. Both callbacks skip the view when getViewRef() is null.
 */
package app.presenter2;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.ChangePasswordView;
import com.garrotec.lyjy.api.HttpResult;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    public void changePassword(String oldPassword, String newPassword) {
        // resetPassword takes the new password first, then the old one. Success carries no data
        // to the view.
        StudentApi.getInstance().resetPassword(newPassword, oldPassword).subscribe(new ResultObserver<HttpResult<String>>(disposables) {

            @Override
            public void onSuccess(HttpResult<String> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(ChangePasswordView::onPasswordChanged);
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                // Unlike the presenters that wrap errors in ApiException, this one hands the code
                // and message to the view unchanged.
                getViewRef().perform(view -> view.onPasswordChangeFailed(code, msg));
            }
        });
    }
}
