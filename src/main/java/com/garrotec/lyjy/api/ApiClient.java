/*
 * getInstance builds the client once and rebuilds it whenever the stored domain differs from the
 * one it was built with, so a changed domain takes effect on the next call. ApiService references
 * taken earlier keep the old base URL. The interceptor reads the token and tenant id from
 * UserSession on every request, so logging in or out needs no rebuild.
 */
package com.garrotec.lyjy.api;

import android.text.TextUtils;

import app.config.AppConfig;
import app.network.RxCallAdapterFactory;
import app.network.StringConverterFactory;
import app.util.SpUtils;
import app.util.UserSession;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service. The API root is the DEFAULT_DOMAIN setting, or the built-in default
 * when it is empty; every request carries the session token and tenant.
 */
public class ApiClient {
    private static ApiClient instance;
    private final ApiService apiService;
    private final String baseUrl;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (!TextUtils.isEmpty(UserSession.getToken())) {
                // Only a non-empty token adds the header, so requests made before login go without
                // Authorization.
                request.header("Authorization", "Bearer " + UserSession.getToken());
            }
            if (!TextUtils.isEmpty(UserSession.getTenantId())) {
                request.header("Abp.TenantId", UserSession.getTenantId());
            }
            return chain.proceed(request.build());
        }).build();
        // Retrofit tries converters in the order they were added, and Gson accepts any type, so
        // the String converter must come first to get a turn.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(StringConverterFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        String baseUrl = SpUtils.getString(AppConfig.defaultDomainKey);
        if (TextUtils.isEmpty(baseUrl)) {
            // App.getInstance must already be set, which happens in App.onCreate.
            baseUrl = App.getInstance().getString(R.string.default_domain);
        }
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
