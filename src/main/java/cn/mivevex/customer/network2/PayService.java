package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.pay.m.PayResultInfo;

import java.util.Map;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;

import rx.c_2;

//订单和支付相关接口
public interface PayService {

    /**
     * Only payOrder has its own result type. createOrder, which is on v2, and isPayOrder return
     * plain BaseData.
     */
    @e
    @o(a = "/customer/v1/payOrder")
    c_2<PayResultInfo> payOrder(@d Map<String, String> params);

    @e
    @o(a = "/customer/v2/createOrder")
    c_2<BaseData> createOrder(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/isPayOrder")
    c_2<BaseData> isPayOrder(@d Map<String, String> params);
}
