/*
 * The chapter tree comes as one whole list, and the papers come one page at a time; both share
 * onError.
 */
package app.qb.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

/**
 * What QbListPresenter reports: the chapter tree, one page of papers, and failures.
 */
public interface QbListView extends LoadingView {
    void onQbListLoaded(List<QBBean> list);

    void onQbPageLoaded(PageBean<QBBean> page);

    void onError(int code, String msg);
}
