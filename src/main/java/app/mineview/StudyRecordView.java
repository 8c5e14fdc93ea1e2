/*
 * Two paged lists share one screen contract. Their separate failure methods let a record failure
 * and a resource failure be handled apart, each with its code and message.
 */
package app.mineview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

/**
 * Study record and bought resource pages, each with its own failure callback.
 */
public interface StudyRecordView extends LoadingView {
    void onRecordsLoaded(PageBean<StudentRecordBean> page);

    void onRecordsFailed(int code, String msg);

    void onResourcesLoaded(PageBean<StudentResourceBean> page);

    void onResourcesFailed(int code, String msg);
}
