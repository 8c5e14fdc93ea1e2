/*
 * Callbacks an account screen implements to receive a user, a tenant, a list of users and a
 * subject, in addition to what LoadingView declares.
 */
package app.view2;

import app.http.LoadingView;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

public interface AccountView extends LoadingView {

    void onUserLoaded(UserBean user);

    void onTenantLoaded(TenantBean tenantBean);

    void onUsersLoaded(List<UserBean> users);

    void onSubjectLoaded(UserSubject subject);
}
