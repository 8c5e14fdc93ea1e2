/*
 * Reads and edits the current student's profile through StudentApi for a PersonalInfoView.
 * updateInfo sends a single key and value to modifyStudent and signals success with no data, while
 * loadPersonalInfo delivers the PersonalBean. Each error reaches the view as its raw code and
 * message. Each callback is skipped when getViewRef() is null.
 */
package app.presenter2;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.PersonalInfoView;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView> {
    /**
     * Only one key and value go in each call, so changing two fields takes two requests, each
     * reporting success or failure on its own.
     */
    public void updateInfo(String key, String value) {
        StudentApi.getInstance().modifyStudent(key, value).subscribe(new ResultObserver<HttpResult<String>>(disposables) {

            @Override
            public void onSuccess(HttpResult<String> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(PersonalInfoView::onInfoUpdated);
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                // The view gets no indication of which key failed; it receives only the code and
                // message.
                getViewRef().perform(view -> view.onInfoUpdateFailed(code, msg));
            }
        });
    }

    public void loadPersonalInfo() {
        // Loads the current student through getCurrentStudent. The view receives result.result as
        // returned, whether or not it is null.
        StudentApi.getInstance().getCurrentStudent().subscribe(new ResultObserver<HttpResult<PersonalBean>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PersonalBean> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onPersonalInfoLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onPersonalInfoFailed(code, msg));
            }
        });
    }
}
