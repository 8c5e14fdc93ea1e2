package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

/**
 * Course screen callbacks; load, real-video-path, play and complete-video failures each have their
 * own error method.
 */
public interface CourseView extends LoadingView {
    void onVideoCompleted();

    void onLoadError(int code, String msg);

    void onRealVideoPathError(int code, String msg);
    void onPlayError(int code, String msg);

    /**
     * Reports a study-time update as the isPeriodic flag given to updateStudyTime plus the
     * server's string, not through an error callback.
     */
    void showResult(boolean isPeriodic, String msg);

    void showCourse(CourseBean data);

    void showThirdVideo(ThirdVideo data);

    void onCompleteVideoError(int code, String msg);

    void showPolyvConfig(PolyvConfig data);

    void showCourseDetails(CourseDetailsBean data);
    void showRealVideoPath(String path);
}
