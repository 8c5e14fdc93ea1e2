/*
 * The whole list arrives in one call, not paged; any failure comes through onError.
 */
package app.qb.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;

import java.util.List;

/**
 * What QbCollectListPresenter reports: the wrong-answer list, and failures.
 */
public interface CollectView extends LoadingView {
    void onCollectListLoaded(List<QBCollectBean> list);

    void onError(int code, String msg);
}
