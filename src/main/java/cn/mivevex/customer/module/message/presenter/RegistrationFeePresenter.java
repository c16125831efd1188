/*
 * Backs a registration-fee screen. It checks whether the user may buy, runs a ten-second
 * countdown, sends refund feedback and runs a WeChat payment. pay starts an order through PayFlow,
 * and the created order id is kept in payChannel. onWxPayResult, called with the WeChat response
 * event, then checks that order's status, so the order has to be created before the result arrives
 * for the check to use the right id. All outcomes are reported through the attached view.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.RegistrationFeeMessageJson;
import cn.mivevex.customer.module.message.m.ValidInfo;
import cn.mivevex.customer.module.message.contract.GroupContract;
import cn.mivevex.customer.module.pay.order.PayFlow;
import cn.mivevex.customer.module.pay.order.contract.OrderCallback;
import cn.mivevex.customer.module.pay.order.contract.PayResultCallback;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.net.api.ApiParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxHelper;
import com.pelnevel.core.util.ToastUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RegistrationFeePresenter extends BasePresenter<GroupContract.Presenter> implements GroupContract.View2 {
    /**
     * Holds the last result of loadValidInfo. It is null until a load succeeds and is exposed
     * through getValidInfo.
     */
    private ValidInfo validInfo;
    private Context context;

    /**
     * The countdown starts at this value and ends at 0.
     */
    private final int countdownLimit = 10;
    /**
     * Starts at 0 and is overwritten with the id from onOrderCreated. It is passed to startPay,
     * checkPayStatus and view.showCount.
     */
    private int payChannel = 0;

    public RegistrationFeePresenter(Context context) {
        this.context = context;
    }

    /**
     * The request is sent with an empty parameter map. isFirstBuy drives setEnabled. A reply
     * without data, or an error, makes the view refresh instead.
     */
    public void loadValidInfo() {
        ServiceLocator.getMessageService().isValid(new HashMap<>())
                .compose(RxHelper.transformer())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<ValidInfo>() {
                    @Override
                    public void onSuccess(ValidInfo valid) {
                        validInfo = valid;
                        if (validInfo != null && validInfo.data != null) {
                            view.setEnabled(validInfo.data.isFirstBuy);
                        } else {
                            view.onRefresh();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.onRefresh();
                    }
                }));
    }

    /**
     * interval emits 0, 1, 2 and so on, the first immediately and then once per second. map turns
     * these into 10, 9, 8 and onward (after 3 seconds, 10 - 3 = 7 is shown). take(11) stops after
     * 0, so the view gets 11 values and then showEmpty.
     */
    public void startCountdown() {
        addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> countdownLimit - aLong.intValue())
                .take(countdownLimit + 1)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        view.showEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object aLong) {
                        showCountdown((Integer) aLong);
                    }

                    public void showCountdown(Integer count) {
                        view.showBadge(count);
                    }
                }));
    }

    public ValidInfo getValidInfo() {
        return validInfo;
    }

    /**
     * Sends the id and reason as doctor feedback. The page is closed only on success.
     */
    public void requestRefund(int id, String reason) {
        ServiceLocator.getMessageService().sendDoctorFeedback(ApiParams.doctorFeedbackParams(id, reason))
                .compose(RxHelper.transformer())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        view.finishPage();
                    }

                    @Override
                    public void onError(String message) {
                    }
                }));
    }

    /**
     * Payment goes through WeChat, so it stops with a toast when the WeChat app is not installed.
     */
    public void pay(int payType, RegistrationFeeMessageJson json) {
        if (!IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled()) {
            ToastUtils.show(context, "尚未安装微信");
            return;
        }

        // The current payChannel is passed in: 0 at first, or the id from an earlier order.
        PayFlow.startPay(context, payChannel, 1, payType, json.doctorId, json.isActivity, 0, 0, new OrderCallback() {
            @Override
            public void onOrderCreated(int orderId) {
                payChannel = orderId;
            }

            @Override
            public void onOrderError() {
                // On order failure the view receives payChannel, which holds the previous order id
                // or 0.
                view.showCount(payChannel);
            }
        });
    }

    public void onWxPayResult(WXPayRespEvent event) {
        // errCode 0 is the WeChat SDK's success code. Only then is the order's status checked on
        // the server. Any other code goes straight to showCount.
        if (event.resp.errCode == 0) {
            PayFlow.checkPayStatus(context, payChannel, new PayResultCallback() {
                @Override
                public void onPaySuccess() {
                    view.scrollToTop();
                }

                @Override
                public void onPayFailure() {
                    view.showCount(payChannel);
                }
            });
        } else {
            view.showCount(payChannel);
        }
    }

}
