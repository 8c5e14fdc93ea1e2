/*
 * Keeps the login session in the SpUtils settings in two forms. saveTenant writes the whole
 * TenantBean as JSON under USER_KEY and also copies the token, ids, names and IM credentials under
 * keys of their own. The plain getters read those single keys, while getTenant, getOrgId and the
 * role checks parse the JSON again on every call, so both forms must be written and cleared
 * together. ApiClient reads getToken and getTenantId on each request, and clear removes every
 * session key except the account name.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppConfig;
import app.constants.AppKeys;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.CommonWebActivity;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.google.gson.Gson;

/**
 * The logged-in user: the institution session saved at login, kept in the settings. The account
 * name stays after logout so the login screen can offer it again.
 */
public class UserSession {

    /**
     * tenant must be non-null, because its getters are called directly after it is serialized;
     * each value written replaces the previous session's value under the same key.
     */
    public static void saveTenant(TenantBean tenant) {
        SpUtils.putString(AppKeys.USER_KEY, new Gson().toJson(tenant));
        SpUtils.putString(AppKeys.ACCESS_TOKEN_KEY, tenant.getToken());
        SpUtils.putString(AppKeys.USER_ID_KEY, tenant.getUserId());
        SpUtils.putString(AppKeys.TENANT_ID_KEY, tenant.getTenantId());
        SpUtils.putString(AppKeys.USER_ACCOUNT_KEY, tenant.getAccount());
        SpUtils.putString(AppKeys.USER_NAME_KEY, tenant.getNickName());
        SpUtils.putString(AppKeys.IM_TOKEN_KEY, tenant.getImToken());
        SpUtils.putString(AppKeys.IM_USER_NAME_KEY, tenant.getImUserName());
    }

    public static TenantBean getTenant() {
        String json = SpUtils.getString(AppKeys.USER_KEY);
        // TextUtils.isEmpty treats both null and "" as no session, so null is returned instead of
        // parsing an empty string.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TenantBean.class);
    }

    public static boolean isLogin() {
        // Logged in means only that a token string is stored; the tenant JSON and ids are not
        // checked here, and nothing here knows whether the server still accepts the token.
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return SpUtils.getString(AppKeys.ACCESS_TOKEN_KEY);
    }

    public static String getUserId() {
        return SpUtils.getString(AppKeys.USER_ID_KEY);
    }

    public static String getTenantId() {
        return SpUtils.getString(AppKeys.TENANT_ID_KEY);
    }

    public static String getOrgId() {
        TenantBean tenant = getTenant();
        // With no stored tenant the result is an empty string rather than null, so a caller never
        // gets a null from this branch.
        return tenant == null ? "" : tenant.getOrgId();
    }

    public static String getUserName() {
        return SpUtils.getString(AppKeys.USER_NAME_KEY);
    }

    public static String getSavedAccount() {
        return SpUtils.getString(AppKeys.USER_ACCOUNT_KEY);
    }

    public static String getImToken() {
        return SpUtils.getString(AppKeys.IM_TOKEN_KEY);
    }

    public static String getImUsername() {
        return SpUtils.getString(AppKeys.IM_USER_NAME_KEY);
    }

    /**
     * The user's role in the institution, from the session's userType: 0 student, 1 member (VIP),
     * 2 staff, 3 teacher, 4 administrator, 5 special account, 6 special channel.
     */
    private static boolean hasUserType(int userType) {
        TenantBean tenant = getTenant();
        // A missing session counts as no role, so every isX check returns false after clear.
        // Example: a stored userType of 3 makes isTeacher true and every other check false.
        return tenant != null && tenant.getUserType() == userType;
    }

    public static boolean isVip() {
        return hasUserType(1);
    }

    public static boolean isStaff() {
        return hasUserType(2);
    }

    public static boolean isTeacher() {
        return hasUserType(3);
    }

    public static boolean isAdmin() {
        return hasUserType(4);
    }

    public static boolean isSpecialAccount() {
        return hasUserType(5);
    }

    public static boolean isSpecialChannel() {
        return hasUserType(6);
    }

    /**
     * Without the institution code field, registration lets the user pick the institution.
     */
    public static boolean shouldSelectTenant() {
        // Reads the static App.isMultiTenant flag; with its default of true this returns false.
        return !App.isMultiTenant;
    }

    /**
     * Ends the session on this device; the stored subject goes with it.
     */
    public static void clear() {
        // Keys are removed one at a time. Once ACCESS_TOKEN_KEY is gone, isLogin returns false,
        // and ApiClient's next request carries neither the Authorization header nor, with
        // TENANT_ID_KEY gone, the Abp.TenantId header.
        for (String key : new String[]{AppKeys.USER_KEY, AppKeys.ACCESS_TOKEN_KEY, AppKeys.USER_ID_KEY,
                AppKeys.TENANT_ID_KEY, AppKeys.USER_NAME_KEY, AppKeys.IM_TOKEN_KEY, AppKeys.IM_USER_NAME_KEY,
                AppKeys.SP_USER_LAST_BUYED_SUBJECT_KEY, AppKeys.SP_USER_BUYED_SUBJECT_KEY}) {
            SpUtils.remove(key);
        }
    }

    /**
     * Opens the user agreement: the page the institution configured, else its server's own.
     */
    public static void showAgreement(Context context) {
        // The fallback path is appended to the same stored domain that ApiClient uses as its base
        // URL.
        openPage(context, SpUtils.getString(AppConfig.userAgreementKey), "agreement/user.html");
    }

    /**
     * Opens the privacy terms, found the same way as the user agreement.
     */
    public static void showServiceTerms(Context context) {
        openPage(context, SpUtils.getString(AppConfig.privacyAgreementKey), "agreement/privacy.html");
    }

    private static void openPage(Context context, String url, String path) {
        if (TextUtils.isEmpty(url)) {
            String domain = SpUtils.getString(AppConfig.defaultDomainKey);
            // The path has no leading slash, so the domain is expected to end with "/", which
            // Retrofit also requires of this value in ApiClient. A null or empty domain setting
            // falls back to the built-in string resource.
            url = (TextUtils.isEmpty(domain) ? context.getString(R.string.default_domain) : domain) + path;
        }
        // The finished url reaches CommonWebActivity only through the PARAM_CONTENT_KEY extra.
        context.startActivity(new Intent(context, CommonWebActivity.class).putExtra(AppKeys.PARAM_CONTENT_KEY, url));
    }
}
