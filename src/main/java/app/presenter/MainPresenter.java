/*
 * Serves the main screen with three independent requests: a version check, the string list from
 * getBuyCourseSubjects, and the user's subject. Each one passes the current view to its API, so a
 * view reference must exist when the method is called. Results go to MainView methods, and
 * failures go to onFail as an ApiException.
 */
package app.presenter;

import app.api.AccountApi;
import app.api.StudentApi;
import app.api.VersionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.MainView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

/**
 * MainView Presenter
 */

public class MainPresenter extends BasePresenter<MainView> {
    /**
     * vendor, versionName and versionCode go to checkVersion as given. showTap is not sent; it
     * only travels inside the ApiException on failure, where onFail can read it, and a successful
     * check ignores it.
     */
    public void checkVersion(boolean showTap, String vendor, String versionName, int versionCode) {
        VersionApi.getInstance().checkVersion(getViewRef().get(), vendor, versionName, versionCode)
                .subscribe(new ResultObserver<HttpResult<VersionInfoBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message, showTap)));
                    }

                    @Override
                    public void onSuccess(HttpResult<VersionInfoBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showVersionInfo(result.result));
                    }
                });
    }

    /**
     * Requests the subject strings from getBuyCourseSubjects and passes the List<String> to
     * showStringList as received.
     */
    public void loadTagList() {
        StudentApi.getInstance().getBuyCourseSubjects(getViewRef().get()).
                subscribe(new ResultObserver<HttpResult<List<String>>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<List<String>> result) {
                        getViewRef().perform(view -> view.showStringList(result.result));
                    }
                });
    }

    /**
     * Fetches the UserSubject for the current view and passes it to showUserSubject; errors go to
     * onFail wrapped in an ApiException.
     */
    public void loadUserSubject() {
        AccountApi.getInstance().getUserSubject(getViewRef().get())
                .subscribe(new ResultObserver<HttpResult<UserSubject>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // With no view reference, the error is dropped here.
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<UserSubject> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showUserSubject(result.result));
                    }
                });
    }
}
