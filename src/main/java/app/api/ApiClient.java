package app.api;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.Subject;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wrapper for the course catalogue endpoints that the screens call through one facade.
 */
public class ApiClient {
    public static class ApiClientHolder {
        public static ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }

    /**
     * The subjects under the parent named in params.
     */
    public Observable<HttpResult<ArrayList<Subject>>> getSubjectList(LoadingView view, HashMap<String, Object> params) {
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetSubjectList(params)
                .compose(BaseApi.defaultTransformer());
    }
}
