/*
 * Favourites list callbacks; failures go to onCollectsFailed rather than through LoadingView's
 * onFail.
 */
package app.mineview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MineCollectBean;

/**
 * My favourites, one page at a time.
 */
public interface MineCollectView extends LoadingView {
    void onCollectsLoaded(PageBean<MineCollectBean> page);

    void onCollectsFailed(int code, String msg);
}
