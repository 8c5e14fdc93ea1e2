/*
 * Loads one page of the promoter's invited users, filtered by nickname, into a MyTeamView. The
 * subscription is added to the presenter's disposables. Each callback returns early once there is
 * no view reference.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.InviteRecord;

import contract.MyTeamView;

/**
 * The users the promoter invited, searched by nickname.
 */
public class MyTeamPresenter extends BasePresenter<MyTeamView> {

    /**
     * The nickname and paging values go to getMyTeam unchanged. A success hands the full PageBean
     * to showList, and a failure hands the server's code and message to showError.
     */
    public void getTeamMembers(String nickName, int pageIndex, int pageSize) {
        PromoterApi.getInstance().getMyTeam(nickName, pageIndex, pageSize)
                .subscribe(new ResultObserver<HttpResult<PageBean<InviteRecord>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showError(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<PageBean<InviteRecord>> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showList(result.result));
                    }
                });
    }
}
