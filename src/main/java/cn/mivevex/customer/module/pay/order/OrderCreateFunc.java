/*
 * First step of the order chain in PayFlow.startPay: it turns an order id into an Observable of
 * BaseData. An id of zero means no order exists yet, so the stored address, quantity, solution,
 * type, doctor and activity values go to the pay service to create one. Any other id is wrapped in
 * a success response built here, so PaymentCheckFunc gets the same shape either way.
 */
package cn.mivevex.customer.module.pay.order;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import rx.Observable;
import rx.functions.Func1;

final class OrderCreateFunc implements Func1<Integer, Observable<BaseData>> {
    private final int addressId;
    private final int buyNumber;
    private final int solutionId;
    private final int type;
    private final int doctorId;
    private final int isActivity;

    public static Func1<Integer, Observable<BaseData>> create(int addressId, int buyNumber, int solutionId, int type, int doctorId, int isActivity) {
        return new OrderCreateFunc(addressId, buyNumber, solutionId, type, doctorId, isActivity);
    }

    private OrderCreateFunc(int addressId, int buyNumber, int solutionId, int type, int doctorId, int isActivity) {
        this.addressId = addressId;
        this.buyNumber = buyNumber;
        this.solutionId = solutionId;
        this.type = type;
        this.doctorId = doctorId;
        this.isActivity = isActivity;
    }

    @Override
    public Observable<BaseData> call(Integer orderId) {
        // Example: orderId 0 calls createOrder; orderId 57 makes no network call and emits code 0
        // with orderId 57.
        if (orderId == 0) {
            return ServiceLocator.getPayService().createOrder(RequestParams.groupSendParams(addressId, buyNumber, solutionId,type, doctorId, isActivity));
        } else {
            BaseData baseData = new BaseData();
            // PaymentCheckFunc treats code 0 as success, so it goes on to request payment for this
            // id.
            baseData.code = 0;
            // Data is a non-static inner class, which is why a second BaseData is built just to
            // enclose it.
            BaseData.Data data = new BaseData().new Data();
            data.orderId = orderId;
            baseData.data = data;
            return Observable.just(baseData);
        }
    }
}
