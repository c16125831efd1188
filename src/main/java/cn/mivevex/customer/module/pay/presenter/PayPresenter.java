/*
 * Runs payment for an existing order. pay asks PayFlow to pay a given orderId once the WX app is
 * found, and onWxPayResult turns a WX pay response into success or failure on the view, confirming
 * success with a status check. The caller supplies the order id to both calls, and no order state
 * is kept here.
 */
package cn.mivevex.customer.module.pay.presenter;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.pay.order.PayFlow;
import cn.mivevex.customer.module.pay.order.contract.OrderCallback;
import cn.mivevex.customer.module.pay.order.contract.PayContract;
import cn.mivevex.customer.module.pay.order.contract.PayResultCallback;

import com.pelnevel.core.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayPresenter extends BasePresenter<PayContract.View2> implements PayContract.Presenter {
    private Context context;

    public PayPresenter(Context context) {
        this.context = context;
    }

    public void pay(int orderId) {
        if (!IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled()) {
            // With no WX app, a toast is shown and PayFlow is not called.
            ToastUtils.showToast(context, "尚未安装微信");
        } else {
            PayFlow.payOrder(context, orderId, new OrderCallback() {
                @Override
                public void onOrderCreated(int orderId) {

                }

                @Override
                public void onOrderError() {
                    // Order failures reach the view as the same failure as a failed payment.
                    view.showPayFailure();
                }
            });
        }
    }

    public void onWxPayResult(int orderId, WXPayRespEvent respEvent) {
        // Only an ERR_OK response triggers the PayFlow status check. Any other code goes straight
        // to failure without that call.
        if (respEvent.resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayFlow.checkPayStatus(context, orderId, new PayResultCallback() {
                @Override
                public void onPaySuccess() {
                    view.showPaySuccess();
                }

                @Override
                public void onPayFailure() {
                    view.showPayFailure();
                }
            });
        } else { //支付取消或失败
            view.showPayFailure();
        }
    }
}
