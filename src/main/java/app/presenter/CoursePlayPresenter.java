package app.presenter;

import app.api.ApiClient;
import app.api.CourseApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.CourseView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

import java.util.HashMap;

/**
 * 课程视频播放相关 Presenter
 */
public class CoursePlayPresenter extends BasePresenter<CourseView> {
    /**
     * planId and chapterId go to getCourseVideo in that order. The CourseDetailsBean reaches
     * showCourseDetails and failures reach onLoadError.
     */
    public void loadCourseDetails(String planId, String chapterId) {
        CourseApi.getInstance().getCourseVideo(planId, chapterId)
                .subscribe(new ResultObserver<HttpResult<CourseDetailsBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // Every callback in this presenter returns early when getViewRef() is
                        // null, so such responses are dropped.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onLoadError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<CourseDetailsBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showCourseDetails(result.result));
                    }
                });
    }

    /**
     * Calls completeVideo for planChapterId. The returned string is not used: success only
     * triggers onCourseEmpty, and failure goes to onDetailError.
     */
    public void loadPlayToken(String planChapterId) {
        CourseApi.getInstance().completeVideo(planChapterId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onDetailError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(CourseView::onCourseEmpty);
                    }
                });
    }

    /**
     * studentVideoId, sign, currnetPos, total and frequency go to updateStudyTime in that order.
     * isVideo is not sent; it is only handed back to showResult next to the server's string.
     */
    public void loadPlayUrl(boolean isVideo, String studentVideoId, String sign,
                            long currnetPos, long total, long frequency) {
        CourseApi.getInstance().updateStudyTime(studentVideoId, sign, currnetPos, total, frequency)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onPlayError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showResult(isVideo, result.result));
                    }
                });
    }

    /**
     * A view must be attached when this is called, since getViewRef().get() is passed to
     * getPolyvConfig before any check.
     */
    public void loadPolyvConfig() {
        ApiClient.getInstance().getPolyvConfig(getViewRef().get())
                .subscribe(new ResultObserver<HttpResult<PolyvConfig>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<PolyvConfig> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showPolyvConfig(result.result));
                    }
                });
    }

    /**
     * The string from getRealVideoPath goes to showCourseMessage; failures go to onSaveError.
     */
    public void loadVideoToken(String sourceId) {
        CourseApi.getInstance().getRealVideoPath(sourceId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onSaveError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showCourseMessage(result.result));
                    }
                });
    }

    /**
     * params is forwarded to getThirdVideo as given, along with the current view, which must be
     * attached when this is called.
     */
    public void loadThirdVideo(HashMap<String, Object> params) {
        ApiClient
                .getInstance()
                .getThirdVideo(getViewRef().get(), params)
                .subscribe(new ResultObserver<HttpResult<ThirdVideo>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<ThirdVideo> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showThirdVideo(result.result));
                    }
                });
    }

    /**
     * Issues the same getThirdVideo request with the same callbacks as loadThirdVideo, so the two
     * behave the same.
     */
    public void loadThirdVideoByParams(HashMap<String, Object> params) {
        ApiClient
                .getInstance()
                .getThirdVideo(getViewRef().get(), params)
                .subscribe(new ResultObserver<HttpResult<ThirdVideo>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<ThirdVideo> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showThirdVideo(result.result));
                    }
                });

    }


    /**
     * token, courseTypeId and id go to getCourse in that order. The current view must be attached
     * when this is called.
     */
    public void loadCourse(String token, String courseTypeId, String id) {
        ApiClient
                .getInstance()
                .getCourse(getViewRef().get(), token, courseTypeId, id)
                .subscribe(new ResultObserver<HttpResult<CourseBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<CourseBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().invoke(view -> view.showCourse(result.result));
                    }
                });

    }
}
