/*
 * Static entry points for WeChat payment. startPay runs an Rx chain: the order id passes through
 * OrderCreateFunc, which creates or reuses the order. PaymentCheckFunc then reports the id and
 * requests pay parameters, and sendWxPayRequest receives the resulting PayResultInfo on the main
 * thread. payOrder requests pay parameters for an existing order directly, and checkPayStatus asks
 * the server whether an order was paid. Each request goes through a ProgressResultSubscriber, and
 * failures reach the caller only through the given callback.
 */
package cn.mivevex.customer.module.pay.order;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.pay.m.PayResultInfo;
import cn.mivevex.customer.module.pay.order.contract.OrderCallback;
import cn.mivevex.customer.module.pay.order.contract.PayResultCallback;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import rx.Observable;

public class PayFlow {
    /**
     * @param orderId     有订单对立即发起支付
     */
    public static void startPay(Context context, int orderId, int addressId, int buyNumber, int solutionId, int type, int doctorId, int isActivity, OrderCallback callback) {
        // The order id is the chain's single item, so the choice between creating and reusing an
        // order is made in OrderCreateFunc, not here.
        Observable.just(orderId)
                .flatMap(OrderCreateFunc.create(addressId, buyNumber, solutionId, type, doctorId, isActivity))
                .flatMap(PaymentCheckFunc.create(callback))
                .observeOn(RxUtils.mainThread())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<PayResultInfo>() {
                    @Override
                    public void onSuccess(PayResultInfo info) {
                        sendWxPayRequest(info);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failure in creating the order or in requesting pay parameters ends
                        // here, and no WeChat request is sent.
                        callback.onOrderError();
                    }
                }));
    }

    /**
     * 查询支付状态，是否支付成功
     */
    public static void checkPayStatus(Context context, int orderId, PayResultCallback callback) {
        ServiceLocator.getPayService().isPayOrder(RequestParams.orderParams(orderId))
                .observeOn(RxUtils.mainThread())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        // Only isPay equal to 1 counts as paid; any other value, and any request
                        // error, is reported as failure.
                        if (baseData.data.isPay == 1) {
                            callback.onPaySuccess();
                        } else {
                            callback.onPayFailure();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onPayFailure();
                    }
                }));
    }

    public static void payOrder(Context context, int orderId, OrderCallback callback) {
        // Same request and type value 2 that PaymentCheckFunc sends right after a new order is
        // created.
        ServiceLocator.getPayService().payOrder(RequestParams.orderTypeParams(orderId, 2))
                .observeOn(RxUtils.mainThread())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<PayResultInfo>() {
                    @Override
                    public void onSuccess(PayResultInfo info) {
                        sendWxPayRequest(info);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onOrderError();
                    }
                }));
    }

    /**
     * Copies the six server-signed fields one for one into a PayReq and hands it to the
     * application's shared WeChat API instance; the payment outcome is not returned by this call.
     */
    public static void sendWxPayRequest(PayResultInfo info) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = info.data.payResult.partnerId;
        req.prepayId = info.data.payResult.prepayId;
        req.packageValue = info.data.payResult.packageValue;
        req.nonceStr = info.data.payResult.nonceStr;
        req.timeStamp = info.data.payResult.timeStamp;
        req.sign = info.data.payResult.sign;
        IDRApplication.getInstance().getWXApiInstance().sendReq(req);
    }
}
