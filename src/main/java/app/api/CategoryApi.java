/*
 * Every method subscribes by itself and returns nothing, so a caller cannot cancel the request or
 * chain onto it. The onSuccess and showError overrides decide what a caller gets: an empty
 * showError makes failures silent, while one that calls back with null lets the screen react to
 * them. Both subject loads share CacheObserver and so feed the same SubjectCache.save.
 */
package app.api;

import android.content.Context;

import app.http.DisposableSet;
import app.http.ResultObserver;
import app.util.SubjectCache;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.CheckIllegalWordBean;
import com.garrotec.lyjy.ui.common.model.SignAgreement;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.main.cytalia.model.MyCategoryResourceBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Requests that screens fire and forget: the subject tree into SubjectCache, the unsigned-contract
 * check and the chat word check. Results that a screen needs reach it through a Callback.
 */
public class CategoryApi {

    /**
     * A single untyped callback serves every request, so the receiver casts result to the type
     * named in the method's comment and must handle null where that comment allows it.
     */
    public interface Callback {
        void onResult(Object result);
    }

    /**
     * Caches the whole subject tree.
     */
    public static void loadCategory(Context context) {
        ApiClient.getInstance().getApiService().GetCategoryTree()
                .compose(BaseApi.defaultTransformer())
                .subscribe(new CacheObserver(context));
    }

    /**
     * Caches the subjects the logged-in user can study.
     */
    public static void loadUserCategory(Context context) {
        ApiClient.getInstance().getApiService().GetUserCategory()
                .compose(BaseApi.defaultTransformer())
                .subscribe(new CacheObserver(context));
    }

    /**
     * Calls back with the SignAgreement only when some paid order still waits for its contract.
     */
    public static void checkSignAgreement(Context context, Callback callback) {
        // The empty map is sent because the endpoint takes no filters.
        ApiClient.getInstance().getApiService().HasNoSignAgreement(new LinkedHashMap<>())
                .compose(BaseApi.defaultTransformer())
                .subscribe(new ResultObserver<HttpResult<SignAgreement>>(context) {
                    @Override
                    public void onSuccess(HttpResult<SignAgreement> response) {
                        SignAgreement agreement = response.result;
                        // A null result, a null order list or an empty order list all mean nothing
                        // waits for signing, and the callback is then not called at all.
                        if (agreement != null && agreement.getOrderIds() != null && !agreement.getOrderIds().isEmpty()) {
                            callback.onResult(agreement);
                        }
                    }

                    // Errors are swallowed, so on failure the caller hears nothing, exactly as
                    // when no contract is pending.
                    @Override
                    public void showError(int code, String msg) {
                    }
                });
    }

    /**
     * Calls back with the CheckIllegalWordBean, or with null when the check fails.
     */
    public static void checkIllegalWord(String text, Callback callback) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("text", text);
        ApiClient.getInstance().getApiService().CheckIllegalWord(map)
                .compose(BaseApi.defaultTransformer())
                .subscribe(new ResultObserver<HttpResult<CheckIllegalWordBean>>((DisposableSet) null) {
                    @Override
                    public void onSuccess(HttpResult<CheckIllegalWordBean> response) {
                        // response.result may itself be null, and the caller then gets the same
                        // null as for a failed check.
                        callback.onResult(response.result);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * Calls back with the user's bought courses of the subject (MyCategoryResourceBean), or with
     * null when the request fails.
     */
    public static void getCategoryResource(Context context, String subjectId, Callback callback) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("subjectId", subjectId);
        // The callback fires on both paths, so a screen waiting on it always hears back once the
        // request ends.
        ApiClient.getInstance().getApiService().GetCategoryResource(map)
                .compose(BaseApi.defaultTransformer())
                .subscribe(new ResultObserver<HttpResult<MyCategoryResourceBean>>(context) {
                    @Override
                    public void onSuccess(HttpResult<MyCategoryResourceBean> response) {
                        callback.onResult(response.result);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * Shared by loadCategory and loadUserCategory; it never calls back, it only fills the cache.
     */
    private static class CacheObserver extends ResultObserver<HttpResult<List<Subject>>> {
        CacheObserver(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(HttpResult<List<Subject>> response) {
            // A null result leaves the cache as it was.
            if (response.result != null) {
                SubjectCache.save(response.result);
            }
        }

        @Override
        public void showError(int code, String msg) {
        }
    }
}
