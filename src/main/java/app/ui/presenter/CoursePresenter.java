package app.ui.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;

import app.api.CourseApi;
import app.http.BasePresenter;
import app.http.LoadingView;
import app.http.ResultObserver;
import app.ui.course.CourseView;

/**
 * Collect, check and remove calls for a course id, each reporting to a matching pair of view
 * callbacks.
 */
public class CoursePresenter extends BasePresenter<CourseView> {
    /**
     * Sends addCourseCollect with both ids and reports through onAddFavoriteSuccess or showAddFavoriteError.
     * The response body is never read.
     */
    public void addFavorite(String GId, String SId) {
        CourseApi.getInstance()
                .addCourseCollect(GId, SId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(CourseView::onAddFavoriteSuccess);
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showAddFavoriteError(retcode, msg));
                    }
                });
    }

    /**
     * result.result is a boxed Boolean passed on unchanged, so the view must handle null before
     * unboxing.
     */
    public void checkCollected(String GId) {
        CourseApi.getInstance()
                .isCollect(GId)
                .subscribe(new ResultObserver<HttpResult<Boolean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<Boolean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showCollected(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showCheckCollectedError(retcode, msg));
                    }
                });
    }

    /**
     * Only the outcome matters here; the String body is ignored.
     */
    public void removeFavorite(String GId) {
        CourseApi.getInstance()
                .removeCourseCollect(GId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(CourseView::onRemoveFavoriteSuccess);
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showRemoveFavoriteError(retcode, msg));
                    }
                });
    }

    /**
     * Requires an attached view that implements LoadingView, because it is fetched with get() and
     * cast before the call; otherwise this throws.
     */
    public void loadCourseDetails(String GId) {
        CourseApi.getInstance()
                .getCourse((LoadingView) getViewRef().get(), GId)
                .subscribe(new ResultObserver<HttpResult<CourseDetailsBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<CourseDetailsBean> result) {
                        // A reply that arrives after the view detaches is dropped by this check
                        // and by ifPresent.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showCourseDetails(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showCourseDetailsError(retcode, msg));
                    }
                });
    }

    /**
     * Puts hot courses first, then orders by sort. The order string is sent to the API verbatim,
     * and paging values pass through unchecked.
     */
    public void loadHotCourses(String keyword, int pageIndex, int pageSize) {
        CourseApi.getInstance()
                .getTextualGroupCourse(keyword, "IsHot Desc,sort", pageIndex, pageSize)
                .subscribe(new ResultObserver<HttpResult<CourseListBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<CourseListBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showHotCourses(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().ifPresent(view -> view.showHotCoursesError(retcode, msg));
                    }
                });
    }
}
