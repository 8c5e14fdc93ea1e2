/*
 * Reports a page of downloads, and whether a download status update succeeded as a boolean.
 */
package app.mineview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;

/**
 * The study-material downloads screen.
 */
public interface LearningDownloadView extends LoadingView {

    void onDownloadsLoaded(PageBean<LearningDowndload> page);

    void onDownloadStatusUpdated(boolean success);
}
