/*
 * Each change to the favourites has its own success method, while the failures of every action
 * share onError.
 */
package app.qb.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;

import java.util.List;

/**
 * What QbCollectPresenter reports: a question added to or removed from the favourites, the
 * favourites cleared, the favourites list, and failures.
 */
public interface QbCollectView extends LoadingView {
    void onCollectAdded();

    void onCollectCanceled();

    void onCollectChanged();

    void onCollectsLoaded(List<QBCollectBean> list);

    void onError(int code, String msg);
}
