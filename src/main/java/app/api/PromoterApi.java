/*
 * Requests promoter data: member info and option lookups, bound-user, team and order histories,
 * the top-promoter list, applying and its verification, promotable goods, and withdrawal
 * submission and history. Five list methods are paged, and each turns a one-based pageIndex into
 * SkipCount and MaxResultCount with a fixed sort string. Maps reach the service as they are, with
 * no request-body wrapping. The class has no fields besides the shared holder instance.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.EarningsRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.InviteRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.MemberInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.OrderRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TransactionRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawRecord;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper over the promoter endpoints. Each method builds its request and returns the service
 * Observable with BaseApi.defaultTransformer() composed on, so every call here is treated the same
 * way.
 */
public class PromoterApi {

    /**
     * Returns the instance created once, when PromoterApiHolder is first initialized.
     */
    public static PromoterApi getInstance() {
        return PromoterApi.PromoterApiHolder.instance;
    }

    public static class PromoterApiHolder {

        public static PromoterApi instance = new PromoterApi();
    }

    public PromoterApi() {
    }

    /**
     * No parameters; the result is a MemberInfo.
     */
    public Observable<HttpResult<MemberInfo>> getPromoter() {
        return ApiClient
                .getInstance()
                .getApiService()
                .Promoter()
                .compose(BaseApi.defaultTransformer());
    }

    //获取推广配置
    public Observable<HttpResult<PromotionConfig>> getPromoterOption() {
        return ApiClient
                .getInstance()
                .getApiService()
                .GetPromoterOption()
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<PageBean<TransactionRecord>>> getBindRecords(
           int bindEnum,
           String nickName,
            int pageIndex,
            int pageSize){
        // Sorting by creationTime desc puts the newest first. With pageSize 15, pageIndex 1 sends
        // SkipCount 0 and pageIndex 2 sends 15. NickName is put even when null, so the key is
        // always in the map.
        LinkedHashMap<String,Object> params=new LinkedHashMap<String, Object>();
        params.put("BindEnum",bindEnum);
        params.put("NickName",nickName);
        params.put("Sorting","creationTime desc");
        params.put("SkipCount",(pageIndex-1)*pageSize);
        params.put("MaxResultCount",pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .BindRecord(params)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<List<EarningsRecord>>> getTopPromoters(){
        return ApiClient
                .getInstance()
                .getApiService()
                .GetTopPromoter()
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<PageBean<InviteRecord>>> getMyTeam(String nickName,int pageIndex,int pageSize){
        // Same paging and sort as getBindRecords, without the BindEnum key.
        LinkedHashMap<String,Object> params=new LinkedHashMap<String, Object>();
        params.put("NickName",nickName);
        params.put("Sorting","creationTime desc");
        params.put("SkipCount",(pageIndex-1)*pageSize);
        params.put("MaxResultCount",pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .GetMyTeam(params)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<PageBean<OrderRecord>>> getRecords(String nickName,int pageIndex,int pageSize){
        // Builds a map identical to the one in getMyTeam; only the Record endpoint and the
        // OrderRecord type differ.
        LinkedHashMap<String,Object> params=new LinkedHashMap<String, Object>();
        params.put("NickName",nickName);
        params.put("Sorting","creationTime desc");
        params.put("SkipCount",(pageIndex-1)*pageSize);
        params.put("MaxResultCount",pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .Record(params)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<String>> applyForPromoter(){
        LinkedHashMap<String,Object> params=new LinkedHashMap<String, Object>();
        // The map carries one fixed entry and no caller input, and the result comes back as a
        // String.
        params.put("promterId","");
        return ApiClient
                .getInstance()
                .getApiService()
                .ApplyForPromoter(params)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<String>> getPromoterVerify(){
        return ApiClient
                .getInstance()
                .getApiService()
                .GetPromoterVerify()
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<PageBean<PromotionInfo>>> getPromoterGoods(String resourceType,String categoryId,int pageIndex,int pageSize){
        LinkedHashMap<String,Object> params=new LinkedHashMap<String, Object>();
        // ResourceTypeEnum is the caller's string, put as is. Sorting is by the Sort field rather
        // than by creation time.
        params.put("ResourceTypeEnum",resourceType);
        params.put("CategoryId",categoryId);
        params.put("Sorting","Sort");
        params.put("SkipCount",(pageIndex-1)*pageSize);
        params.put("MaxResultCount",pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .PromoterGoods(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * Asks to pay out the amount in params (with the channel and account config) from the
     * balance; the server refuses more than the balance.
     */
    public Observable<HttpResult<String>> submitWithdraw(Map<String, Object> params) {
        // The caller's map is forwarded as is, so its keys and their order are the caller's to get
        // right; nothing here adds or checks fields.
        return ApiClient
                .getInstance()
                .getApiService()
                .Withdraw(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The withdrawals in one state (0 applying, 1 paid, 2 refused), newest first, paged as above.
     */
    public Observable<HttpResult<PageBean<WithdrawRecord>>> getWithdrawRecords(int status, int pageIndex, int pageSize) {
        // Status is an int, put as is. With pageSize 10, pageIndex 4 skips 30 records.
        LinkedHashMap<String,Object> params=new LinkedHashMap<String, Object>();
        params.put("Status",status);
        params.put("Sorting","creationTime desc");
        params.put("SkipCount",(pageIndex-1)*pageSize);
        params.put("MaxResultCount",pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .GetWithdrawRecord(params)
                .compose(BaseApi.defaultTransformer());
    }
}
