/*
 * Loads course pages for a CourseListView. Both methods write "sorting"="sort" into the caller's
 * map and request the list through ApiClient with the attached view. Each subscribes a
 * ResultObserver that registers itself in the presenter's disposables, so detach cancels pending
 * requests. Results and errors reach the view only while the presenter is still attached and the
 * view has not been garbage-collected.
 */
package app.course2;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;

import java.util.HashMap;

import app.api.ApiClient;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.view.CourseListView;

public class CoursePresenter extends BasePresenter<CourseListView> {

    /**
     * Success goes to appendCourseList and failure to showLoadFailure. attach must have been
     * called first, because getViewRef() is dereferenced before the request starts.
     */
    public void refreshCourses(HashMap<String, Object> params) {
        params.put("sorting", "sort");
        ApiClient.getInstance().getCourseList(getViewRef().get(), params).subscribe(new ResultObserver<HttpResult<PageBean<UnifyCourse>>>(disposables) {
            @Override
            public void onSuccess(HttpResult<PageBean<UnifyCourse>> response) {
                // detach sets the reference to null, so a response that arrives afterwards is
                // dropped here.
                if (getViewRef() == null) {
                    return;
                }

                getViewRef().perform(view -> view.appendCourseList(response.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }

                getViewRef().perform(view -> view.showLoadFailure(code, msg));
            }
        });
    }

    /**
     * Same request as refreshCourses, except that success goes to showCourseList and failure to
     * showLoadError.
     */
    public void loadMoreCourses(HashMap<String, Object> params) {
        params.put("sorting", "sort");
        ApiClient.getInstance().getCourseList(getViewRef().get(), params).subscribe(new ResultObserver<HttpResult<PageBean<UnifyCourse>>>(disposables) {
            @Override
            public void onSuccess(HttpResult<PageBean<UnifyCourse>> response) {
                if (getViewRef() == null) {
                    return;
                }

                getViewRef().perform(view -> view.showCourseList(response.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }

                getViewRef().perform(view -> view.showLoadError(code, msg));
            }
        });
    }

}
