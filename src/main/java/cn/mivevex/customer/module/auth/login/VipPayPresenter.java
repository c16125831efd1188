/*
 * Runs WeChat payment for a VIP membership order. The constructor subscribes to WXPayRespEvent on
 * the default RxBus and hands each event to WXPayResultAction, so responses can arrive at any time
 * after construction. pay() creates a VIP order, stores its orderId and requests payment for it in
 * one chained stream, then passes the pay result to PayFlow.sendWxPayRequest. When a response
 * event is handled, onWxPayResp checks the stored orderId through PayFlow.checkPayStatus and tells
 * the view only about success.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.auth.contract.VipPayContract;
import cn.mivevex.customer.module.auth.m.VipOrderInfo;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.pay.m.PayResultInfo;
import cn.mivevex.customer.module.pay.order.PayFlow;
import cn.mivevex.customer.module.pay.order.contract.PayResultCallback;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtils;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class VipPayPresenter extends BasePresenter<VipPayContract.View2> implements VipPayContract.Presenter {

    Context context;
    /**
     * Id of the most recent order that pay() created successfully; onWxPayResp reads it, so a
     * response is always checked against the latest order, and it stays 0 until any creation
     * succeeds.
     */
    int orderId;
    public VipPayPresenter(Context context) {
        this.context = context;
        // Subscribing here registers the bus listener before any pay() call can produce a
        // response.
        subscribeWxPayResult();
    }

    public void pay() {
        // Without the WeChat app only a toast is shown, and no order is created.
        if (!IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled()) {
            ToastUtils.show(context, context.getString(R.string.not_install_wx_app));

        } else {
            // flatMap chains order creation into the pay request, and ioToMain lets both run off
            // the main thread while the subscriber receives the result on it.
            ServiceLocator.getUserService().createVipOrder(new HashMap<String, String>()).flatMap(new Func1<VipOrderInfo, Observable<PayResultInfo>>() {
                @Override
                public Observable<PayResultInfo> call(VipOrderInfo vipOrderInfo) {
                    // Only code 0 counts as a created order; any other code skips the pay service
                    // entirely.
                    if (vipOrderInfo.code == 0) {
                        //创建订单成功， 开始支付
                        orderId = vipOrderInfo.data.orderId;
                        return ServiceLocator.getPayService().payOrder(RequestParams.orderTypeParams(vipOrderInfo.data.orderId, 2));
                    }
                    // A failed creation is turned into a PayResultInfo with code 1 emitted
                    // directly, so the same subscriber still receives a result instead of a
                    // pay-service call.
                    PayResultInfo result =  new PayResultInfo();
                    result.code = 1;
                    return Observable.just(result);
                }
            }).compose(RxSchedulers.ioToMain()).subscribe(new ProgressResultSubscriber(context, new ResultCallback<PayResultInfo>() {
                @Override
                public void onSuccess(PayResultInfo info) {
                    // The WeChat request is sent here; its outcome is handled separately by the
                    // WXPayRespEvent subscription, not by this callback.
                    PayFlow.sendWxPayRequest(info);
                }

                @Override
                public void onError(String message) {
                }
            }));
        }
    }

    private void subscribeWxPayResult() {
        // observeOn moves handling to the main thread, since the handler ends by calling the view.
        addSubscription(RxBus.getDefault().toObservable(WXPayRespEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WXPayResultAction.create(this)));
    }

    // Handles the WeChat pay response by checking the result of the current order
    static void onWxPayResp(final VipPayPresenter presenter, WXPayRespEvent event) {
        // The event's own content is not read; the status is looked up by the stored orderId, and
        // only success reaches the view.
        PayFlow.checkPayStatus(presenter.context, presenter.orderId, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                presenter.view.onPaySuccess();
            }

            @Override
            public void onPayFailure() {
            }
        });
    }
}
