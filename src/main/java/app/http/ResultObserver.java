/*
 * RxJava Observer that reduces a request's outcome to two callbacks: onSuccess for an HttpResult
 * with code 0, and showError for everything else. Each subscription is registered in a
 * DisposableSet, either the one passed in or the activity's own, so disposing that set cancels it.
 * Transport failures are mapped to fixed Chinese messages and always report code -1. Server-side
 * rejections pass the server's own code and message through.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import app.network.ApiException;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ResultObserver<T> implements Observer<T> {

    public DisposableSet disposables;

    public ResultObserver(DisposableSet disposables) {
        this.disposables = disposables == null ? new DisposableSet() : disposables;
    }

    public ResultObserver(Context context) {
        // The context must be a BaseActivity, because it is cast without a check and its
        // disposables set is shared.
        this.disposables = ((BaseActivity) context).disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable, or one with an empty message, gets the generic text before any type
        // check, so even an ApiException without a message never reaches the mapping below.
        if (e == null || TextUtils.isEmpty(e.getMessage())) {
            showError(-1, "网络连接失败，请稍后再试");
        } else {
            if (e instanceof ApiException) {
                ApiException requestException = (ApiException) e;
                if (requestException.getKind() == ApiException.ErrorKind.HTTP) {
                    String message;
                    // Only 400, 401, 403 and 404 have their own text. Any other status, such as
                    // 500, becomes "请求异常:500".
                    switch (requestException.getResponse().code()) {
                        case 400:
                            message = "参数错误";
                            break;
                        case 401:
                            message = "无登录信息或登录已失效";
                            break;
                        case 403:
                            message = "禁止访问";
                            break;
                        case 404:
                            message = "地址未找到";
                            break;
                        default:
                            message = "请求异常:" + requestException.getResponse().code();
                            break;
                    }
                    showError(-1, message);
                } else if (requestException.getKind() == ApiException.ErrorKind.NETWORK) {
                    String message = "数据请求失败";
                    // The cause picks the text: an unknown host, a connection or socket failure,
                    // and a timeout each have their own message, and any other cause keeps
                    // "数据请求失败". SocketTimeoutException does not extend SocketException, so it
                    // reaches its own branch.
                    Throwable throwable = requestException.getCause();
                    if (throwable instanceof UnknownHostException) {
                        message = "网络异常";
                    } else if (throwable instanceof ConnectException
                            || throwable instanceof SocketException) {
                        message = "网络连接异常";
                    } else if (throwable instanceof SocketTimeoutException) {
                        message = "响应超时";
                    }
                    showError(-1, message);
                } else if (requestException.getKind() == ApiException.ErrorKind.UNEXPECTED) {
                    showError(-1, "网络连接失败，请稍后再试");
                }

            } else {
                // Any throwable other than ApiException gets the generic request-failed text.
                showError(-1, "数据请求失败");
            }
        }
    }

    @Override
    public void onNext(T t) {
        // Only HttpResult values are acted on; values of any other type are ignored. Code 0 means
        // success, and any other code is passed to showError together with the server's message.
        if (t instanceof HttpResult) {
            HttpResult httpResult = (HttpResult) t;
            int code = httpResult.code;
            if (code == 0) {
                onSuccess(t);
            } else {
                showError(code, httpResult.message);
            }
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T response);

    public abstract void showError(int code, String msg);
}
