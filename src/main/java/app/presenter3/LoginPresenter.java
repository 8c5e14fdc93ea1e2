/*
 * Sends the account flows' network requests and routes each outcome back to an AccountView. Every
 * public method makes one call on the AccountApi singleton, passes the view from the presenter's
 * reference as the first argument, and subscribes an anonymous ResultObserver built with the
 * inherited disposables, the only state these requests share. On success, the response's result
 * field goes to one view callback. On error, an ApiException carrying the error code and message
 * goes to onFail. The methods neither call each other nor keep results, so the view decides the
 * order of steps.
 */
package app.presenter3;

import app.api.AccountApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.view2.AccountView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

/**
 * Each request hands the view to the API, and each callback reaches the view only through
 * perform, so results arriving after detach are dropped.
 */
public class LoginPresenter extends BasePresenter<AccountView> {

    public void fetchUsers(String account,String password,String code){
        // App.isMultiTenant picks the flow: true loads the user list, false loads the tenant for
        // the account. Both report failures through onFail.
        if(App.isMultiTenant){
            // In the multi-tenant branch the whole list goes to onUsersLoaded, with no entry
            // filtered or picked out.
            AccountApi.getInstance()
                    .getUserList(getViewRef().get(),account,password,code)
                    .subscribe(new ResultObserver<HttpResult<List<UserBean>>>(disposables) {
                        @Override
                        public void showError(int errorCode, String errorMsg) {
                            // This null check covers a presenter whose view reference is already
                            // gone, and the same guard comes before every perform call in this
                            // class.
                            if(getViewRef()==null)return;
                            // errorCode and errorMsg are wrapped as they arrive, not interpreted,
                            // so the meaning of each code is left to the view.
                            getViewRef().perform(view->view.onFail(new ApiException(errorCode,errorMsg)));
                        }

                        @Override
                        public void onSuccess(HttpResult<List<UserBean>> baseBean) {
                            if(getViewRef()==null)return;
                            getViewRef().perform(view->view.onUsersLoaded(baseBean.result));

                        }
                    });

        }else{
            // In the single-tenant branch the TenantBean reaches onTenantLoaded, the same callback
            // fetchTenant uses, so the view gets a tenant the same way from either request.
            AccountApi.getInstance()
                    .getTenantByAccount(getViewRef().get(),account,password,code)
                    .subscribe(new ResultObserver<HttpResult<TenantBean>>(disposables) {
                        @Override
                        public void showError(int errorCode, String errorMsg) {
                            if(getViewRef()==null)return;
                            getViewRef().perform(view->view.onFail(new ApiException(errorCode,errorMsg)));
                        }

                        @Override
                        public void onSuccess(HttpResult<TenantBean> baseBean) {
                            if(getViewRef()==null)return;
                            getViewRef().perform(view->view.onTenantLoaded(baseBean.result));

                        }
                    });
        }

    }

    /**
     * This path registers phone with its password and SMS code and does not check
     * App.isMultiTenant.
     */
    public void fetchUser(String tenantCode,String phone,String password,String code){
        // tenantCode, phone, password and code go to register in that order. The single UserBean
        // that comes back goes to onUserLoaded, which is separate from the list callback
        // onUsersLoaded.
        AccountApi.getInstance()
                .register(getViewRef().get(),tenantCode,phone,password,code)
                .subscribe(new ResultObserver<HttpResult<UserBean>>(disposables) {
                    @Override
                    public void showError(int errorCode, String errorMsg) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onFail(new ApiException(errorCode,errorMsg)));
                    }

                    @Override
                    public void onSuccess(HttpResult<UserBean> baseBean) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onUserLoaded(baseBean.result));

                    }
                });
    }

    /**
     * Requests one tenant by account, identification and tenantId, in that order, and does not
     * consult App.isMultiTenant.
     */
    public void fetchTenant(String account, String identification, String tenantId){
        AccountApi.getInstance()
                .getTenant(getViewRef().get(),account,identification,tenantId)
                .subscribe(new ResultObserver<HttpResult<TenantBean>>(disposables) {
                    @Override
                    public void showError(int errorCode, String errorMsg) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onFail(new ApiException(errorCode,errorMsg)));
                    }

                    @Override
                    public void onSuccess(HttpResult<TenantBean> baseBean) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onTenantLoaded(baseBean.result));

                    }
                });
    }

    /**
     * Needs only the view. The returned UserSubject goes to onSubjectLoaded, and failures go to
     * onFail as elsewhere.
     */
    public void fetchUserSubject(){
        AccountApi.getInstance()
                .getUserSubject(getViewRef().get())
                .subscribe(new ResultObserver<HttpResult<UserSubject>>(disposables) {
                    @Override
                    public void showError(int errorCode, String errorMsg) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onFail(new ApiException(errorCode,errorMsg)));
                    }

                    @Override
                    public void onSuccess(HttpResult<UserSubject> baseBean) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onSubjectLoaded(baseBean.result));

                    }
                });
    }

}
