/*
 * Both calls subscribe to an API observable with a ResultObserver bound to the context, and hand
 * the server's result object to the callback on success. They differ on failure: a study-record
 * error is only logged, while a booking error is shown as a toast.
 */
package app.util;

import android.content.Context;

import app.api.CourseApi;
import app.api.SubscribeApi;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;

/**
 * Reports a lesson's study record: how far it was played, its length and the time spent; or,
 * given a live lesson's id, books (预约) that upcoming lesson.
 */
public class StudyRecordUploader {

    public interface Callback {
        void onResult(Object result);
    }

    public static void upload(Context context, VideoBean video, Callback callback) {
        CourseApi.getInstance()
                .updateStudyTime(video.getAdminBaseResourceId(), video.getVideoId(),
                        video.getProgressTime(), video.getTotalTime(), video.getStudyTime())
                .subscribe(new ResultObserver<HttpResult<String>>(context) {
                    @Override
                    public void onSuccess(HttpResult<String> response) {
                        // The callback runs only on success; on error the caller hears nothing.
                        callback.onResult(response.result);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        LogUtils.logError("updateStudyTime>>" + msg);
                    }
                });
    }

    /**
     * Books the upcoming live lesson; the callback runs only when the booking succeeds.
     */
    public static void subscribeLive(Context context, String liveVideoId, Callback callback) {
        SubscribeApi.getInstance()
                .getSubscribe(liveVideoId)
                .subscribe(new ResultObserver<HttpResult<String>>(context) {
                    @Override
                    public void onSuccess(HttpResult<String> response) {
                        callback.onResult(response.result);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        // The server's message is shown to the user as it is.
                        ToastUtils.show(context, msg);
                    }
                });
    }
}
