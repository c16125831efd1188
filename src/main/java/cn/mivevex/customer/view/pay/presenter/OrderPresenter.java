package cn.mivevex.customer.view.pay.presenter;

import android.content.Context;

import cn.mivevex.customer.mode.ConsultantDetailInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.view.order.presenter.OrderStatusHelper;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.helper.PayWayPresenter;
import cn.mivevex.customer.view.pay.m.CreateOrderConsultationTempInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A consultation's order: loaded by its consultation record (from a message) or by its order id
 * (from the order list), paid (created first when there is none yet) or cancelled.
 */
public interface OrderPresenter {
    void setPayActionCallback(PayWayContract.PayActionCallback callback);

    void setPayResultListener(PayHelper.PayResultListener listener);

    void setComeFrom(String comeFrom);

    String getComeFrom();

    void setConsultantRecordId(int consultantRecordId);

    void setOrderId(int orderId);

    void loadOrderByRecordId(Context context);

    void loadOrderDetail(Context context, boolean showLoading);

    /** -1 while there is no order yet, else the order's state (1 unpaid, 2 paid, 3 cancelled). */
    int getOrderStatus();

    ConsultantDetailInfo.Data getOrderDetail();

    ArrayList<OrderDetailPayedActionInfo> getActionList();

    OrderStatusHelper getActionHandler();

    CreateOrderConsultationTempInfo getConsultationTempInfo();

    void setSelectedCoupons(List coupons);

    void updateCouponPrice();

    void payOrder(Context context, String payWayCode);

    void handleRightTitleAction(Context context);

    PayHelper getPayHelper();

    PayWayPresenter getPayWayPresenter();
}
