/*
 * Records come one page at a time inside a PageBean; any failure goes to onError.
 */
package app.qb.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBRecordBean;

/**
 * What RecordPresenter reports: one page of practice records, and failures.
 */
public interface RecordView extends LoadingView {
    void onRecordsLoaded(PageBean<QBRecordBean> page);

    void onError(int code, String msg);
}
