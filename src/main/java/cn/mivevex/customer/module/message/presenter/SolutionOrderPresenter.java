/*
 * Drives a solution-order screen: it loads the user's default address and a doctor's solution,
 * starts an order payment through PayFlow, and answers WX pay events from RxBus with an order
 * status check. setCategoryId must run before loadSolutionByDoctor, and a successful solution load
 * must come before pay, because pay sends the categoryId, doctorId and groupId held in fields. The
 * order number reported by PayFlow is kept in payChannel and reused by both the order-error path
 * and the pay-result check.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.SolutionInfo;
import cn.mivevex.customer.module.message.contract.SolutionDetailContract;
import cn.mivevex.customer.module.person.m.AddressListInfo;
import cn.mivevex.customer.module.pay.order.PayFlow;
import cn.mivevex.customer.module.pay.order.contract.OrderCallback;
import cn.mivevex.customer.module.pay.order.contract.PayResultCallback;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class SolutionOrderPresenter extends BasePresenter<SolutionDetailContract.Presenter> implements SolutionDetailContract.View2 {

    Context context;
    /**
     * Holds the order number from onOrderCreated, not a channel. It stays 0 until the first order
     * is created.
     */
    int payChannel;
    private int categoryId;
    private int doctorId;
    /**
     * Set only by a successful loadSolutionByDoctor, and 0 before that.
     */
    private int groupId;

    public SolutionOrderPresenter(Context context) {
        this.context = context;
        // Subscribing here means pay events are heard for the presenter's whole life, including
        // before pay is first called.
        registerWxPayListener();
    }

    @Override
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void loadAddressList() {
        ServiceLocator.getUserService().getAddressList(new HashMap<String, String>()).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<AddressListInfo>() {
                    @Override
                    public void onSuccess(AddressListInfo addressListInfo) {
                        // Picks the first address flagged isDefault. For example, [A, B default, C
                        // default] shows B. A null list and a list with no default both show null.
                        if (addressListInfo.data.addressList != null) {
                            for (AddressListInfo.AddressList addressList : addressListInfo.data.addressList) {
                                if (addressList.isDefault) {
                                    view.showAddress(addressList);
                                    return;
                                }
                            }
                            view.showAddress(null);
                        } else {
                            view.showAddress(null);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }

    @Override
    public void loadSolutionByDoctor(int doctorId) {
        this.doctorId = doctorId;
        // Sends the categoryId set earlier, so calling this before setCategoryId sends 0.
        ServiceLocator.getMessageService().getSolutionInfo(RequestParams.solutionAddressParams(categoryId, doctorId)).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<SolutionInfo>() {
                    @Override
                    public void onSuccess(SolutionInfo solutionInfo) {
                        // Saved for pay, which passes the solution's group to PayFlow.
                        groupId = solutionInfo.data.solution.groupId;
                        view.showSolutionDetail(solutionInfo.data.solution);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }

    public void pay() {
        // Without the WX app, no order is started and only a toast is shown.
        if (!IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled()) {
            ToastUtil.show(context, context.getString(R.string.not_install_wx_app));
        } else {
            PayFlow.startPay(context, 0, 2, groupId, 0, 0, categoryId, doctorId, new OrderCallback() {
                @Override
                public void onOrderCreated(int orderNo) {
                    payChannel = orderNo;
                }

                @Override
                public void onOrderError() {
                    // payChannel here is whatever order number an earlier onOrderCreated stored,
                    // or 0 if none was.
                    view.removeSolution(payChannel);
                }
            });
        }
    }

    private void registerWxPayListener() {
        addSubscription(RxBus.getInstance().toObservable(WXPayRespEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(WXPayCallAction.create(this)));
    }

    /**
     * The event's contents are not read; success or failure comes only from the status check on
     * payChannel. Success reloads the view through onLoad, and failure removes the solution.
     */
    void onWxPayResp(WXPayRespEvent event) {
        PayFlow.checkPayStatus(context, payChannel, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                view.onLoad();
            }

            @Override
            public void onPayFailure() {
                view.removeSolution(payChannel);
            }
        });
    }

}
