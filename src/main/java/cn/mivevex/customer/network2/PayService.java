/*
 * Declares the order and payment Retrofit calls: each POSTs a form map under /customer, and only
 * payOrder maps its reply into a model, PayResultInfo.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.pay.m.PayResultInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//订单和支付相关接口
public interface PayService {

    @FormUrlEncoded
    @POST("/customer/v1/payOrder")
    Observable<PayResultInfo> payOrder(@FieldMap Map<String, String> params);

    /**
     * createOrder uses the v2 path; the other two use v1.
     */
    @FormUrlEncoded
    @POST("/customer/v2/createOrder")
    Observable<BaseData> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/isPayOrder")
    Observable<BaseData> isPayOrder(@FieldMap Map<String, String> params);
}
