/*
 * Order requests are built here: whether an electronic contract still needs signing, signing it,
 * and fetching an order's details. The two contract calls pass their map through the inherited
 * BaseApi.addCommonParams before handing it to the shared API service. getOrderDetail sends its
 * map as built. Every result gets BaseApi.defaultTransformer composed on.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.SignAgreement;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.ui.order.model.ContractBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class OrderApi extends BaseApi {
    public OrderApi(){

    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class OrderApiHolder {
        public static OrderApi instance = new OrderApi();
    }

    public static OrderApi getInstance() {
        return OrderApiHolder.instance;
    }



    /**
     * 获取是否需要电子合同
     */
    public Observable<HttpResult<SignAgreement>> getSignAgreement() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The map starts empty, so whatever addCommonParams puts in is the whole request.
        return ApiClient.getInstance()
                .getApiService()
                .HasNoSignAgreement(addCommonParams(map))
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 签署电子合同
     */
    public Observable<HttpResult<ContractBean>> signOrderContract(ContractBean bean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Each ContractBean getter is copied under its own key, with keys spelled as they stand.
        // The agreement sign-record id goes under id.
        map.put("id", bean.getAgreementSignRecordId());
        map.put("ziUrl", bean.getZiUrl());
        map.put("phone", bean.getPhone());
        map.put("reaName", bean.getRealName());
        map.put("idCard", bean.getIdCard());
        map.put("urgent", bean.getUrgent());
        map.put("urgentPhone", bean.getUrgentPhone());
        map.put("address", bean.getAddress());
        return ApiClient.getInstance()
                .getApiService()
                .SignOrderContract(addCommonParams(map))
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取订单详情
     */
    public Observable<HttpResult<OrderBean>> getOrderDetail(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Unlike the contract calls, this map is not passed through addCommonParams.
        map.put("id", id);
        return ApiClient.getInstance()
                .getApiService()
                .getOrderDetail(map)
                .compose(BaseApi.defaultTransformer());
    }
}
