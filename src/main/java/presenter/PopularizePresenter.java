/*
 * Serves the promotion screen with three independent requests, each subscribed into the
 * presenter's shared disposables. Each reports to its own pair of PromotionView callbacks. Results
 * are delivered only while a view reference exists, and no request depends on another being made
 * first.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.MemberInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;

import contract.PromotionView;

/**
 * The promoter's goods, the promoter's own info, and the application to become a promoter.
 */
public class PopularizePresenter extends BasePresenter<PromotionView> {

    /**
     * One page of goods of a resource type and subject; an empty id means all of them.
     */
    public void getPromotionList(String resourceType, String categoryId, int pageIndex, int pageSize) {
        // Every argument goes to getPromoterGoods as given, so an empty category id only means all
        // subjects if the server reads it that way. The whole page bean reaches onListLoaded.
        PromoterApi.getInstance().getPromoterGoods(resourceType, categoryId, pageIndex, pageSize)
                .subscribe(new ResultObserver<HttpResult<PageBean<PromotionInfo>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onLoadFailed(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<PageBean<PromotionInfo>> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onListLoaded(result.result));
                    }
                });
    }

    /**
     * 推广员信息：余额、等级与团队、订单、客户数
     */
    public void getMemberInfo() {
        // A failure goes to onMemberInfoFailed, separate from the list's onLoadFailed, so a failed
        // header does not read as a failed list.
        PromoterApi.getInstance().getPromoter()
                .subscribe(new ResultObserver<HttpResult<MemberInfo>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onMemberInfoFailed(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<MemberInfo> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onMemberInfo(result.result));
                    }
                });
    }

    /**
     * 申请成为推广员
     */
    public void applyPromoter() {
        // The server returns a String body for the application, but only success or failure is
        // used from it.
        PromoterApi.getInstance().applyForPromoter()
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.onRequestFailed(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) return;
                        // onApplySubmitted takes no arguments, so the returned string is dropped;
                        // a refusal arrives through onRequestFailed with the server's message.
                        getViewRef().perform(PromotionView::onApplySubmitted);
                    }
                });
    }
}
