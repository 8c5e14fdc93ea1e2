/*
 * Loads one page of the user's collected items through StudentApi. The PageBean from result.result
 * goes to the MineCollectView, and an error goes to onCollectsFailed as its raw code and message.
 */
package app.presenter2;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.MineCollectView;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MineCollectBean;

public class MineCollectPresenter extends BasePresenter<MineCollectView> {
    public void loadCollects(int page, int size) {
        // page and size are passed through as given; no range check happens here.
        StudentApi.getInstance().getCollect(page, size).subscribe(new ResultObserver<HttpResult<PageBean<MineCollectBean>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<MineCollectBean>> result) {
                // getViewRef() itself may be null here. perform then skips the call when no view
                // is held.
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onCollectsLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                // Errors stay as code and message rather than being wrapped in an ApiException.
                getViewRef().perform(view -> view.onCollectsFailed(code, msg));
            }
        });
    }
}
