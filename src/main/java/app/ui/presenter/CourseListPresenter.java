/*
 * Loads course, practice and textual lists for a course-list view and hands each outcome to that
 * view. Every public method issues one request through the course API and subscribes a result
 * observer built with the presenter's disposables. On reply, the observer checks for a view before
 * delivering either the payload or the error code and message. Each request has its own pair of
 * view callbacks, so a screen can run several at once and still tell which list succeeded or
 * failed.
 */
package app.ui.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import app.api.CourseApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.course.CourseListView;

/**
 * Extends the base presenter typed to CourseListView, which supplies getViewRef() and the
 * disposables passed to every observer below.
 */
public class CourseListPresenter extends BasePresenter<CourseListView> {
    /**
     * Orders by the "Sort" field. skipCount and pageSize pass through unchanged, with no range
     * checks here.
     */
    public void loadSortedCourses(String categoryId, int skipCount, int pageSize) {
        // The two sorted loaders call the same endpoint and differ only in the order string:
        // "Sort" here and "CreationTime Desc" in loadLatestCourses.
        CourseApi.getInstance().getTextualGroupCourse(categoryId, "Sort", skipCount, pageSize)
                .subscribe(new ResultObserver<HttpResult<CourseListBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<CourseListBean> result) {
                        // A response that arrives after the view is gone is discarded. The null
                        // check covers a missing holder and perform covers an empty one. The
                        // same guard is repeated in every callback below.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            // result.result is forwarded without a null check, so a missing
                            // payload reaches the view as null.
                            view.showSortedCourses(result.result);
                        });
                    }

                    // Failure is reported as the code and message the observer supplies, routed to
                    // the sorted-list error callback rather than a shared one.
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showSortedError(code, msg);
                        });
                    }
                });
    }

    /**
     * Orders by creation time, newest first; the result and the error go to their own view
     * callbacks.
     */
    public void loadLatestCourses(String categoryId, int skipCount, int pageSize) {
        // Uses the same endpoint and paging as loadSortedCourses; only the order expression
        // differs, and its results go to the latest-list callbacks.
        CourseApi.getInstance().getTextualGroupCourse(categoryId, "CreationTime Desc", skipCount, pageSize)
                .subscribe(new ResultObserver<HttpResult<CourseListBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<CourseListBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showLatestCourses(result.result);
                        });
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showLatestError(code, msg);
                        });
                    }
                });
    }

    /**
     * Takes no category or paging arguments, so each call requests the whole list from
     * getRootPractice and delivers it unwrapped as a List.
     */
    public void loadPracticeList() {
        CourseApi.getInstance().getRootPractice()
                .subscribe(new ResultObserver<HttpResult<java.util.List<PracticeBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<java.util.List<PracticeBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showPracticeList(result.result);
                        });
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showPracticeError(code, msg);
                        });
                    }
                });
    }

    /**
     * virtualType and skipMode are forwarded as given (skipMode non-zero = pageIndex is a page
     * number). The result comes wrapped in PageBean, unlike the other lists
     * here.
     */
    public void loadGroupCourses(String categoryId, int pageIndex, int pageSize, int virtualType, int skipMode) {
        // Arguments reach getGroupCourse in a different order than they are declared here, with
        // virtualType ahead of pageIndex and pageSize. Editing either signature means checking
        // this call by position.
        CourseApi.getInstance().getGroupCourse(categoryId, virtualType, pageIndex, pageSize, skipMode)
                .subscribe(new ResultObserver<HttpResult<PageBean<GroupCourseBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<PageBean<GroupCourseBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            // The view receives the PageBean wrapper itself, not an unwrapped
                            // list.
                            view.showGroupCourses(result.result);
                        });
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showGroupError(code, msg);
                        });
                    }
                });
    }

    /**
     * Like loadPracticeList, this takes no filters and passes the returned list straight to the
     * view's textual callbacks.
     */
    public void loadTextualList() {
        CourseApi.getInstance().getTextual()
                .subscribe(new ResultObserver<HttpResult<java.util.List<TextualBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<java.util.List<TextualBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            view.showTextualList(result.result);
                        });
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            // Errors go to showTextualError, which keeps textual failures apart
                            // from the practice and course failures reported by the other loaders.
                            view.showTextualError(code, msg);
                        });
                    }
                });
    }
}
