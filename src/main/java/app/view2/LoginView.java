/*
 * A LoadingView for login screens that receives an error code and message, a logged-in UserBean,
 * and OtherLoginBean results for binding or success.
 */
package app.view2;

import app.http.LoadingView;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.OtherLoginBean;

public interface LoginView extends LoadingView {
     void showError(int code, String message);


    void onLoginSuccess(UserBean userBean);

    void onOtherLoginBind(OtherLoginBean bean);

    void onOtherLoginSuccess(OtherLoginBean bean);

}
