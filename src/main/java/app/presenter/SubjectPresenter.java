/*
 * Loads the user's subject and the full subject list for SubjectView. Each request has its own
 * error callback, so the view can tell which one failed. Both pass getViewRef().get() to their API
 * before subscribing, and both sets of callbacks drop results when getViewRef() is null. The two
 * methods share no state, and this class imposes no order between them.
 */
package app.presenter;

import app.api.AccountApi;
import app.api.ApiClient;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.SubjectView;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectPresenter extends BasePresenter<SubjectView> {

    /**
     * A view must be attached when this is called, since getViewRef().get() runs before the
     * request. Errors go to onUserSubjectError.
     */
    public void loadUserSubject() {
        AccountApi.getInstance().getUserSubject(getViewRef().get())
                .subscribe(new ResultObserver<HttpResult<UserSubject>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The raw code and msg are forwarded without being wrapped in an
                        // ApiException.
                        getViewRef().perform(view -> view.onUserSubjectError(code, msg));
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

    /**
     * params is passed to getSubjectList as given. Errors from this list request go to
     * onSubjectError, not onUserSubjectError.
     */
    public void loadSubjectList(HashMap<String, Object> params) {
        // getViewRef() must be non-null here, or the call throws before any request is made.
        ApiClient.getInstance().getSubjectList(getViewRef().get(), params)
                .subscribe(new ResultObserver<HttpResult<ArrayList<Subject>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onSubjectError(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<ArrayList<Subject>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The ArrayList<Subject> goes to showSubjects as received; an empty list
                        // is passed through the same way.
                        getViewRef().perform(view -> view.showSubjects(result.result));
                    }
                });
    }
}
