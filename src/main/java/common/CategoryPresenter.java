/*
 * Fetches the categories for a resource type and parent from the course API and passes the list to
 * the attached CategoryView. Both the success and failure paths check the view reference first, so
 * a reply that arrives when no view is held is dropped. The observer is tied to the presenter's
 * disposables.
 */
package common;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;

import java.util.List;

import app.api.CourseApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.CategoryView;

/**
 * Loads the categories that hold resources of a type, for the category pickers.
 */
public class CategoryPresenter extends BasePresenter<CategoryView> {

    /**
     * The categories under parentId ("" = the subjects) that hold resources of the type (0 = any
     * type; 1 recorded, 2 live, 3 question bank, 4 practice, 5 system class).
     */
    public void getCategories(int type, String parentId) {
        CourseApi.getInstance().getResourceCategories(type, parentId)
                .subscribe(new ResultObserver<HttpResult<List<ResourceCategoryBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<List<ResourceCategoryBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // result.result is handed over unchanged; nothing is filtered or sorted
                        // here.
                        getViewRef().perform(view -> view.showCategories(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The server's code and message go through untouched for the view to show.
                        getViewRef().perform(view -> view.onCategoryError(retcode, msg));
                    }
                });
    }
}
