/*
 * Sends three independent StudentApi requests for the study centre, each subscribed into the
 * presenter's disposables. Results go to a StudyCenterNewView only while a view reference exists.
 * A failed purchase check is reported through onError, and the other two requests report through
 * onFailure. The view can therefore tell a failed purchase check apart from the others.
 */
package studypresenter;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;

import java.util.ArrayList;
import java.util.List;

import studyview.StudyCenterNewView;

/**
 * Study centre requests: the purchase check of a subject, the bought subjects and the profile.
 */
public class CytaLiaNewPresenter extends BasePresenter<StudyCenterNewView> {

    /**
     * True when the user owns any resource of the subject.
     */
    public void checkPurchase(String subjectId) {
        // The server answers with a Boolean; the request does not compute ownership on the device.
        StudentApi.getInstance().isMyResourceExist(subjectId).subscribe(new ResultObserver<HttpResult<Boolean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (getViewRef() == null) {
                    return;
                }
                // Boolean.TRUE.equals turns a missing value into false, so the view always
                // receives true or false and never null.
                getViewRef().perform(view -> view.onPurchaseChecked(Boolean.TRUE.equals(result.result)));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onError(code, msg));
            }
        });
    }

    /**
     * The ids of the subjects the user has bought courses in; an empty list when there are none.
     */
    public void loadBoughtSubjects() {
        // The view object itself is passed to getBuyCourseSubjects along with the request.
        StudentApi.getInstance().getBuyCourseSubjects(getViewRef().get()).subscribe(new ResultObserver<HttpResult<List<String>>>(disposables) {
            @Override
            public void onSuccess(HttpResult<List<String>> result) {
                if (getViewRef() == null) {
                    return;
                }
                // A null list becomes a new empty list, so onBoughtSubjects never has to handle
                // null.
                List<String> subjects = result.result == null ? new ArrayList<>() : result.result;
                getViewRef().perform(view -> view.onBoughtSubjects(subjects));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onFailure(code, msg));
            }
        });
    }

    /**
     * Loads the current learner's profile; the bean reaches onPersonalLoaded as the server sent
     * it, and a failure goes to onFailure.
     */
    public void loadPersonalInfo() {
        StudentApi.getInstance().getCurrentStudent().subscribe(new ResultObserver<HttpResult<PersonalBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<PersonalBean> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onPersonalLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onFailure(code, msg));
            }
        });
    }
}
