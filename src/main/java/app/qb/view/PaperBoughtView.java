/*
 * The price and the bought state arrive together in one bean; failures carry the code and message.
 */
package app.qb.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;

/**
 * What PaperBoughtPresenter reports: a paper's price and whether the user has bought it.
 */
public interface PaperBoughtView extends LoadingView {
    void onBoughtPaperLoaded(PaperBuyedBean paper);

    void onError(int code, String msg);
}
