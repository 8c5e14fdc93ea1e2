/*
 * Pages through the student's study records and study resources via StudentApi and reports to a
 * StudyRecordView. Plain loading and keyword search use the same getRecords call and the same view
 * callbacks, so the view cannot tell from the callback which of the two produced a page. Resources
 * are fetched separately by type and have their own success and failure callbacks. Errors reach
 * the view as raw code and message.
 */
package app.presenter2;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.StudyRecordView;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

public class StudyRecordPresenter extends BasePresenter<StudyRecordView> {
    public void loadStudyRecords(int page, int size) {
        // Passes null as the keyword, which is the only difference from searchStudyRecords.
        StudentApi.getInstance().getRecords(null, page, size).subscribe(new ResultObserver<HttpResult<PageBean<StudentRecordBean>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<StudentRecordBean>> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onRecordsLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onRecordsFailed(code, msg));
            }
        });
    }

    public void searchStudyRecords(String keyword, int page, int size) {
        // A load and a search can both be in flight at once, and each delivers to onRecordsLoaded
        // in whatever order the responses arrive.
        StudentApi.getInstance().getRecords(keyword, page, size).subscribe(new ResultObserver<HttpResult<PageBean<StudentRecordBean>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<StudentRecordBean>> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onRecordsLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onRecordsFailed(code, msg));
            }
        });
    }

    public void loadStudyResources(int type, int page, int size) {
        // type is forwarded unchanged along with page and size; its values are not checked here.
        StudentApi.getInstance().getResources(type, page, size).subscribe(new ResultObserver<HttpResult<PageBean<StudentResourceBean>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<StudentResourceBean>> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onResourcesLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onResourcesFailed(code, msg));
            }
        });
    }
}
