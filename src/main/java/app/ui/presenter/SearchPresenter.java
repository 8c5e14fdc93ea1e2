/*
 * Runs a course search for one keyword and passes the returned list, or the error code and
 * message, to the attached search view.
 */
package app.ui.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;

import java.util.List;

import app.api.CourseApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.course.SearchView;

public class SearchPresenter extends BasePresenter<SearchView> {
    /**
     * The keyword goes to the search call unchanged, with no trimming or empty-string check, so an
     * empty keyword is still sent as a request.
     */
    public void searchCourses(String keyword) {
        CourseApi.getInstance().search(keyword)
                .subscribe(new ResultObserver<HttpResult<List<SeachBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<List<SeachBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            // The list is delivered as received, whether empty or null.
                            view.showSearchResults(result.result);
                        });
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showError(code, msg);
                        });
                    }
                });
    }
}
