/*
 * Drives one drug order through its server actions. Every action is keyed by the orderId field, so
 * setOrderId has to run first. Each action posts through the user service with a
 * ProgressResultSubscriber and, on success, moves the view to the matching state. Payment is split
 * in two: payOrder starts it through PayFlow, and the constructor subscribes to WXPayRespEvent on
 * RxBus. When such an event arrives, WxPayResultAction calls onWxPayResp, which asks PayFlow for
 * the order's status. The countdown and bus subscriptions are handed to BasePresenter through
 * addSubscription.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.pay.order.PayFlow;
import cn.mivevex.customer.module.pay.order.contract.OrderCallback;
import cn.mivevex.customer.module.pay.order.contract.PayResultCallback;
import cn.mivevex.customer.module.person.m.DrugOrderInfo;
import cn.mivevex.customer.module.person.presenters.contracts.DrugOrderContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.TimeUtils;
import com.pelnevel.core.util.ToastUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the drug order detail screen. It loads the order and handles cancel, receipt,
 * refund, the payment countdown and WX payment.
 */
public class DrugOrderPresenter extends BasePresenter<DrugOrderContract.OrderDetailView> implements
        DrugOrderContract.DrugOrderPresenter {

    /**
     * Defaults to 0 until setOrderId is called. Every request and both pay callbacks read it.
     */
    int orderId;

    Context context;

    public DrugOrderPresenter(Context context) {
        this.context = context;
        // Registering here puts the payment listener in place before payOrder can be called on
        // this instance.
        registerWxPayListener();
    }

    @Override
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public void loadOrderDetail() {
        Map<String, String> params = RequestParams.orderParams(orderId);

        ServiceLocator.getUserService()
                .getDrugOrderDetail(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<DrugOrderInfo>() {
                    @Override
                    public void onSuccess(DrugOrderInfo result) {
                        // Only the nested drugOrder from the response is shown.
                        view.showOrder(result.data.drugOrder);
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    @Override
    public void applyRefund(String review) {
        ServiceLocator.getUserService()
                .refundDrugOrder(RequestParams.refundParams(orderId, review))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode result) {
                        view.showRefunding();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    @Override
    public void confirmReceipt() {
        // Uses the submitDrugOrder endpoint with only the order id. On success the view marks the
        // trade as done.
        ServiceLocator.getUserService()
                .submitDrugOrder(RequestParams.orderParams(orderId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode result) {
                        view.showTradeSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    @Override
    public void cancelOrder() {
        ServiceLocator.getUserService()
                .cancelDrugOrder(RequestParams.orderParams(orderId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode result) {
                        view.showCancelled();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    @Override
    public void startCountdown(long remainTime) {
        // time left of the 20-minute payment window
        remainTime = 1200000L + remainTime - System.currentTimeMillis();
        // remainTime arrives as a millisecond time that the window counts from, and is replaced by
        // the milliseconds still left. Example: if it is 100,000 ms before now, 1,100,000 ms
        // remain and the countdown starts at 1100 seconds. If it is 1,200,000 ms or more before
        // now, the order shows as closed at once.
        if (remainTime <= 0) {
            view.showClosed();
        } else {
            // Integer division drops the partial second; for example, 65,500 ms becomes 65.
            int seconds = (int) (remainTime / 1000);
            // interval emits 0, 1, 2, … starting immediately, and CountdownFunc turns these into
            // 65 down to 0. take(seconds + 1) stops right after 0, so onCompleted then shows the
            // order as closed. All view updates happen on the main thread.
            addSubscription(Observable
                    .interval(0L, 1L, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(CountdownFunc.create(seconds))
                    .take(seconds + 1)
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            view.showClosed();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            view.showCountDown(TimeUtils.formatSeconds(integer.intValue()));
                        }
                    }));
        }
    }

    @Override
    public void payOrder() {
        // Checks that the WX app is installed, through the application's API instance, before
        // starting payment. If it is missing, only a toast is shown.
        if (!IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled()) {
            ToastUtils.show(context, context.getString(R.string.not_install_wx_app));
        } else {
            // onOrderCreated does nothing here. The final payment result arrives later through the
            // RxBus event handled in onWxPayResp.
            PayFlow.payOrder(context, orderId, new OrderCallback() {
                @Override
                public void onOrderCreated(int orderId) {

                }

                @Override
                public void onOrderError() {
                    view.showPayFail(orderId);
                }
            });
        }
    }

    private void registerWxPayListener() {
        // observeOn moves delivery to the main thread so that onWxPayResp can update the view.
        // WxPayResultAction forwards each event.
        addSubscription(RxBus.getInstance()
                .toObservable(WXPayRespEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WxPayResultAction.create(this)));
    }

    /**
     * Package-private so that WxPayResultAction can call it. The event's contents are not read;
     * the outcome comes from PayFlow.checkPayStatus for the current orderId.
     */
    void onWxPayResp(WXPayRespEvent event) {
        PayFlow.checkPayStatus(context, orderId, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                view.showPaySuccess();
            }

            @Override
            public void onPayFailure() {
                view.showPayFail(orderId);
            }
        });
    }
}
