/*
 * Second step of PayFlow.startPay. It takes the order response from OrderCreateFunc, and when the
 * code is 0 it tells the OrderCallback the order id, then asks the pay service for pay parameters
 * for that order. A non-zero code skips the pay request and emits a PayResultInfo with code 1
 * instead.
 */
package cn.mivevex.customer.module.pay.order;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.pay.m.PayResultInfo;
import cn.mivevex.customer.module.pay.order.contract.OrderCallback;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import rx.Observable;
import rx.functions.Func1;

final class PaymentCheckFunc implements Func1<BaseData, Observable<PayResultInfo>> {
    private final OrderCallback orderCallback;

    public static Func1<BaseData, Observable<PayResultInfo>> create(OrderCallback orderCallback) {
        return new PaymentCheckFunc(orderCallback);
    }

    private PaymentCheckFunc(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    @Override
    public Observable<PayResultInfo> call(BaseData orderInfo) {
        Observable<PayResultInfo> observable;
        if (orderInfo.code == 0) {
            // Runs before the pay request, so the caller learns the order id even if the pay
            // request then fails.
            orderCallback.onOrderCreated(orderInfo.data.orderId);
            observable = ServiceLocator.getPayService().payOrder(RequestParams.orderTypeParams(orderInfo.data.orderId, 2));
        } else {
            PayResultInfo errorInfo = new PayResultInfo();
            // Only code is set; data stays null.
            errorInfo.code = 1;
            observable = Observable.just(errorInfo);
        }
        return observable;
    }
}
