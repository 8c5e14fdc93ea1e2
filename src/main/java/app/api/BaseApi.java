/*
 * Holds the thread transformers that every API wrapper composes onto its Observable, plus two
 * request-building helpers: addCommonParams adds the session identity to a map, and toRequestBody
 * turns a map into a JSON body.
 */
package app.api;

import app.http.LoadingView;
import app.util.UserSession;

import com.google.gson.Gson;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared request plumbing: requests run on the io scheduler and answer on the main thread. A
 * non-zero result code is left to ResultObserver.
 */
public class BaseApi {

    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        // subscribeOn places the network call on io wherever it sits in the chain, and observeOn
        // makes the subscriber run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the view's loading state while the request runs.
     */
    public static <T> ObservableTransformer<T, T> loadingTransformer(LoadingView view) {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that subscribes.
        // doFinally runs once after completion, error or disposal, so the loading state is
        // dismissed on every path.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> view.showLoading())
                .doFinally(view::dismissLoading);
    }

    /**
     * Adds the session's user and tenant to the parameters.
     */
    public Map<String, Object> addCommonParams(LinkedHashMap<String, Object> params) {
        // Writes into the caller's own map and returns it, replacing any userId or tenantId that
        // was already there.
        params.put("userId", UserSession.getUserId());
        params.put("tenantId", UserSession.getTenantId());
        return params;
    }

    public RequestBody toRequestBody(LinkedHashMap<String, Object> params) {
        // A new Gson is made on each call, and the LinkedHashMap keeps the JSON keys in insertion
        // order.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }
}
