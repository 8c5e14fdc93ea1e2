/*
 * Builds the account requests on the shared ApiService: each method packs its arguments into an
 * ordered LinkedHashMap, calls the endpoint and returns the Observable without subscribing, so
 * nothing is sent until the caller subscribes. Methods that use loadingTransformer show the given
 * view's loading state for the life of the request, and the others only switch threads. Login runs
 * as getUserList to list the institutions and then getTenant for the chosen one, while
 * getTenantByAccount goes straight in. loadOrganizationSettings is the one method that subscribes
 * by itself.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.OrganizationBean;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;

import app.http.LoadingView;
import app.util.LogUtils;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Singleton wrapper for the account endpoints: login, institutions, registration and the user's
 * subject.
 */
public class AccountApi {
    /**
     * The instance is created when the holder class is first initialised, which the JVM does once,
     * on the first getInstance call.
     */
    public static class AccountApiHolder {
        public static AccountApi instance = new AccountApi();
    }

    public static AccountApi getInstance() {
        return AccountApiHolder.instance;
    }

    /**
     * The account's institutions, checked by password, or by the SMS code when the password is
     * empty.
     */
    public Observable<HttpResult<List<UserBean>>> getUserList(LoadingView view, String account, String password, String code) {
        // loginParams always sends account, password and code together; the server decides which
        // of password or code to check.
        return ApiClient.getInstance().getApiService()
                .GetUserList(loginParams(account, password, code))
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * Logs straight into the account's institution, for a build with one institution.
     */
    public Observable<HttpResult<TenantBean>> getTenantByAccount(LoadingView view, String account, String password, String code) {
        return ApiClient.getInstance().getApiService()
                .GetTenantByAccount(loginParams(account, password, code))
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * Logs into one institution with the ticket that getUserList handed out.
     */
    public Observable<HttpResult<TenantBean>> getTenant(LoadingView view, String account, String identification, String tenantId) {
        // identification carries the value that getUserList's answer gave for the chosen
        // institution, and tenantId picks that institution.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("account", account);
        map.put("identification", identification);
        map.put("tenantId", tenantId);
        return ApiClient.getInstance().getApiService()
                .GetTenant(map)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * Registers the phone with its SMS code and password, in the institution of tenantCode.
     */
    public Observable<HttpResult<UserBean>> register(LoadingView view, String tenantCode, String phone, String password, String code) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("tenantCode", tenantCode);
        map.put("phone", phone);
        map.put("password", password);
        map.put("code", code);
        // Registration goes through the GetUserInfo endpoint, whose answer carries the registered
        // UserBean.
        return ApiClient.getInstance().getApiService()
                .GetUserInfo(map)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * The institutions one can register in.
     */
    public Observable<HttpResult<List<UserBean>>> getTenantList() {
        return ApiClient.getInstance().getApiService()
                .GetTenantList()
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult> sendCode(LoadingView view, String phone) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("phone", phone);
        return ApiClient.getInstance().getApiService()
                .SendCode(map)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<UserSubject>> getUserSubject(LoadingView view) {
        return ApiClient.getInstance().getApiService()
                .GetUserSubject()
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The home tab's data blocks (banners, upcoming lives); each filter is sent as given, "" for
     * none. orgServiceRootNodeId is the subject whose blocks are wanted.
     */
    public Observable<HttpResult<HomeBean>> getHomeData(LoadingView view, String siteName, String paperId, String adId,
                                                        String cSiteId, String isFixed, String productTypeString,
                                                        String productRecommendTypeString, String isSale,
                                                        String orgServiceRootNodeId, String menuId, String teacherDetailId) {
        // The keys here are capitalised, unlike the camelCase keys of the other requests in this
        // class, and the insertion order is kept by the LinkedHashMap.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("SiteName", siteName);
        map.put("PaperId", paperId);
        map.put("AdId", adId);
        map.put("CSiteId", cSiteId);
        map.put("IsFixed", isFixed);
        map.put("ProductTypeString", productTypeString);
        map.put("ProductRecommendTypeString", productRecommendTypeString);
        map.put("IsSale", isSale);
        map.put("OrgServiceRootNodeId", orgServiceRootNodeId);
        map.put("MenuId", menuId);
        map.put("TeacherDetailId", teacherDetailId);
        return ApiClient.getInstance().getApiService()
                .GetHomeData(map)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * Only sends the request and returns the server's answer; no local session data is touched
     * here.
     */
    public Observable<HttpResult<String>> logout(LoadingView view) {
        return ApiClient.getInstance().getApiService()
                .Logout()
                .compose(BaseApi.loadingTransformer(view));
    }

    public Observable<HttpResult<String>> closeAccount(LoadingView view) {
        return ApiClient.getInstance().getApiService()
                .CloseAccount()
                .compose(BaseApi.loadingTransformer(view));
    }

    public Observable<HttpResult<OrganizationBean>> getOrganizationInfo() {
        return ApiClient.getInstance().getApiService()
                .GetOrganizationInfo()
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * Loads the logged-in user's institution and stores its settings; a guest's answer holds none.
     */
    public static void loadOrganizationSettings() {
        // The subscription is not kept anywhere, so the request runs to its end even if the caller
        // goes away, and an error is only logged.
        getInstance().getOrganizationInfo().subscribe(response -> {
            // A null result leaves the stored settings untouched rather than clearing them.
            if (response.result != null) {
                response.result.save();
            }
        }, error -> LogUtils.logError("organization settings>>" + error.getMessage()));
    }

    /**
     * Shared by getUserList and getTenantByAccount, so both send the same three keys in the same
     * order.
     */
    private LinkedHashMap<String, Object> loginParams(String account, String password, String code) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("code", code);
        return map;
    }
}
