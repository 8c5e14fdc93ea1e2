/*
 * Runs the requests behind course video playback: course details, the real video path, polyv
 * config, ThirdVideo info, course data, study-time updates and completion reports. Each public
 * method starts one request through CourseApi or ApiClient and subscribes a ResultObserver. Its
 * two callbacks give the result, or the error code and message, to a CourseView method. Methods
 * whose request takes a view argument read getViewRef().get() before subscribing, and every
 * callback returns early when getViewRef() is null. The requests are independent, and no fields
 * are declared here.
 */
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
     * adminBaseResourceId and videoId go to getCourseVideo in that order. The CourseDetailsBean
     * reaches showCourseDetails and failures reach onLoadError.
     */
    public void loadCourseDetails(String adminBaseResourceId, String videoId) {
        // CourseApi requests take no view argument, so this can be called before a view reference
        // exists; only the callbacks check it.
        CourseApi.getInstance().getCourseVideo(adminBaseResourceId, videoId)
                .subscribe(new ResultObserver<HttpResult<CourseDetailsBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // Errors go to the dedicated onLoadError with the raw code and message,
                        // not to the ApiException-based onFail that the ApiClient requests in this
                        // class use.
                        getViewRef().perform(view -> view.onLoadError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<CourseDetailsBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showCourseDetails(result.result));
                    }
                });
    }

    /**
     * Calls completeVideo for videoId. The returned string is not used: success only
     * triggers onVideoCompleted, and failure goes to onCompleteVideoError.
     */
    public void completeVideo(String videoId) {
        CourseApi.getInstance().completeVideo(videoId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // Completion failures have their own channel, onCompleteVideoError, so the
                        // view can tell them apart from load or study-time failures.
                        getViewRef().perform(view -> view.onCompleteVideoError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // A method reference is enough because onVideoCompleted takes no
                        // arguments.
                        getViewRef().perform(CourseView::onVideoCompleted);
                    }
                });
    }

    /**
     * adminBaseResourceId, videoId, progressTime, totalTime and playTime go to updateStudyTime in
     * that order. isPeriodic is not sent; it is only handed back to showResult next to the server's
     * string.
     */
    public void updateStudyTime(boolean isPeriodic, String adminBaseResourceId, String videoId,
                                long progressTime, long totalTime, long playTime) {
        // The five arguments are forwarded unchanged. For example, progressTime 120, totalTime 600
        // and playTime 30 are sent as exactly those longs, with no conversion or range check here.
        CourseApi.getInstance().updateStudyTime(adminBaseResourceId, videoId, progressTime, totalTime, playTime)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // Study-time failures go to onPlayError, a channel separate from
                        // onLoadError and onCompleteVideoError.
                        getViewRef().perform(view -> view.onPlayError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The lambda captures this call's isPeriodic, so each response is paired
                        // with the flag of the call that sent it, even when several updates
                        // overlap.
                        getViewRef().perform(view -> view.showResult(isPeriodic, result.result));
                    }
                });
    }

    /**
     * Takes no arguments. The only input is the view passed to getPolyvConfig, so a view reference
     * must exist when this is called.
     */
    public void loadPolyvConfig() {
        ApiClient.getInstance().getPolyvConfig(getViewRef().get())
                .subscribe(new ResultObserver<HttpResult<PolyvConfig>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The code and message are wrapped in a new ApiException for onFail, the
                        // shared failure path for every ApiClient request in this class.
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<PolyvConfig> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showPolyvConfig(result.result));
                    }
                });
    }

    /**
     * The string from getRealVideoPath goes to showRealVideoPath; failures go to
     * onRealVideoPathError.
     */
    public void loadRealVideoPath(String videoId) {
        // getRealVideoPath takes only videoId, and the returned string reaches the view without
        // being parsed or checked here.
        CourseApi.getInstance().getRealVideoPath(videoId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onRealVideoPathError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showRealVideoPath(result.result));
                    }
                });
    }

    /**
     * params goes to getThirdVideo as given, next to the current view; no keys in the map are read
     * or checked here.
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
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<ThirdVideo> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The ThirdVideo bean goes to showThirdVideo unchanged.
                        getViewRef().perform(view -> view.showThirdVideo(result.result));
                    }
                });
    }

    /**
     * params goes to getThirdVideo with the current view. The ThirdVideo reaches showThirdVideo,
     * and failures reach onFail as an ApiException.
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
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<ThirdVideo> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showThirdVideo(result.result));
                    }
                });

    }


    /**
     * resourceId, groupId and mgId go to getCourse in that order. The current view must be attached
     * when this is called.
     */
    public void loadCourse(String resourceId, String groupId, String mgId) {
        ApiClient
                .getInstance()
                .getCourse(getViewRef().get(), resourceId, groupId, mgId)
                .subscribe(new ResultObserver<HttpResult<CourseBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<CourseBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The CourseBean is delivered to showCourse as received. Failures reach
                        // onFail wrapped in an ApiException carrying the server's code and
                        // message.
                        getViewRef().perform(view -> view.showCourse(result.result));
                    }
                });

    }
}
