/*
 * Handles one course's favourite status and details, plus a hot-course list, for a course view.
 * Each method sends a single course-API request and subscribes an observer. While a view is
 * attached, the observer passes either the reply or the error code and message to a view callback
 * of its own. addFavorite, removeFavorite and checkCollected take the same resource id, and this
 * class keeps no fields. After a toggle, the view learns the new state only from its callbacks or
 * a fresh checkCollected call.
 */
package app.ui.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;

import app.api.CourseApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.course.CourseView;

public class CoursePresenter extends BasePresenter<CourseView> {
    /**
     * Sends addCourseCollect with the id and type and reports through onAddFavoriteSuccess or
     * showAddFavoriteError.
     * The response body is never read.
     */
    public void addFavorite(String adminBaseResourceId, String resourceTypeEnum) {
        CourseApi.getInstance()
                .addCourseCollect(adminBaseResourceId, resourceTypeEnum)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(CourseView::onAddFavoriteSuccess);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The error code and message go to a callback of their own, separate from
                        // removal and check errors.
                        getViewRef().perform(view -> view.showAddFavoriteError(code, msg));
                    }
                });
    }

    /**
     * Asks isCollect about one resource id and passes the Boolean payload to showCollected
     * unchecked, so a null payload arrives as null.
     */
    public void checkCollected(String adminBaseResourceId) {
        CourseApi.getInstance()
                .isCollect(adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<Boolean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<Boolean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showCollected(result.result));
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showCheckCollectedError(code, msg));
                    }
                });
    }

    /**
     * Unlike addFavorite, removal needs only the resource id, with no type. Success is signalled
     * through onRemoveFavoriteSuccess, and the String reply is ignored.
     */
    public void removeFavorite(String adminBaseResourceId) {
        CourseApi.getInstance()
                .removeCourseCollect(adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(CourseView::onRemoveFavoriteSuccess);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showRemoveFavoriteError(code, msg));
                    }
                });
    }

    /**
     * Requires an attached view, because it is fetched with get() before the call.
     */
    public void loadCourseDetails(String adminBaseResourceId) {
        // The attached view object itself is the first argument to getCourse, whereas the
        // favourite calls pass only ids.
        CourseApi.getInstance()
                .getCourse(getViewRef().get(), adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<CourseDetailsBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<CourseDetailsBean> result) {
                        // A reply that arrives after the view detaches is dropped by this check
                        // and by perform.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showCourseDetails(result.result));
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showCourseDetailsError(code, msg));
                    }
                });
    }

    /**
     * Orders by "IsHot Desc,sort", putting hot entries first and then the sort field, on the same
     * endpoint and paging pair as the course-list loaders.
     */
    public void loadHotCourses(String categoryId, int skipCount, int pageSize) {
        CourseApi.getInstance()
                .getTextualGroupCourse(categoryId, "IsHot Desc,sort", skipCount, pageSize)
                .subscribe(new ResultObserver<HttpResult<CourseListBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<CourseListBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // Results and errors go to the hot-course callbacks, so this list can load
                        // alongside details and favourite checks without their replies mixing.
                        getViewRef().perform(view -> view.showHotCourses(result.result));
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showHotCoursesError(code, msg));
                    }
                });
    }
}
