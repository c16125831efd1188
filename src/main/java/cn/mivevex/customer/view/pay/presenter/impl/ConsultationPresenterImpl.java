/*
 * Backs a consultation pay screen. Both load methods feed one listener, which stores the detail,
 * seeds a fresh temp info with the consultation fee and pushes the state to the view. While there
 * is no order (status -1) the shown total is the coupon-discounted fee, and payOrder creates the
 * order with the first chosen coupon before paying it through a PayHelper of pay type 4. An unpaid
 * order (status 1) is paid directly or cancelled with the right title action, which reloads the
 * detail. The helpers read the callback and listener fields when first built, so set those first.
 */
package cn.mivevex.customer.view.pay.presenter.impl;

import android.content.Context;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.util.MoneyUtil;
import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.ConsultantDetailInfo;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.mode.OrderCancleInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.view.coupon.presenter.CouponPresenter;
import cn.mivevex.customer.view.order.presenter.OrderStatusHelper;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.helper.PayWayPresenter;
import cn.mivevex.customer.view.pay.m.CreateOrderConsultationTempInfo;
import cn.mivevex.customer.view.pay.presenter.OrderPresenter;
import cn.mivevex.customer.view.pay.v.contract.ActivityResultHandler;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consultation's order (see {@link OrderPresenter}): the prices are the consultation fee less
 * the chosen coupons (at least 0.01) until an order exists, then the order's own.
 */
public class ConsultationPresenterImpl implements OrderPresenter {

    /**
     * Gets every display update and is called without a null check, so it must be set before any
     * load.
     */
    private ActivityResultHandler view;
    /**
     * Read once, when getPayWayPresenter first builds its presenter; setting it later does not
     * reach that presenter.
     */
    private PayWayContract.PayActionCallback payActionCallback;
    /**
     * Read once, when getPayHelper first builds the helper.
     */
    private PayHelper.PayResultListener payResultListener;
    private PayWayPresenter payWayPresenter;
    private PayHelper payHelper;
    private OrderStatusHelper actionHandler;
    /**
     * Stored and returned only; nothing here acts on it.
     */
    private String comeFrom;
    /**
     * Source for loadOrderByRecordId; 0 or less makes that call do nothing.
     */
    private int consultantRecordId;
    /**
     * Source for loadOrderDetail; replaced by the server's id on each detail load and by the new
     * id once payOrder has created an order.
     */
    private int orderId;
    /**
     * Null until a detail reply arrives; getOrderStatus reports -1 for null.
     */
    private ConsultantDetailInfo.Data orderDetail;
    /**
     * Rebuilt on every detail load, so coupon prices worked out earlier are not carried over.
     */
    private CreateOrderConsultationTempInfo consultationTempInfo;
    /**
     * Replaced as a whole by setSelectedCoupons, never appended to.
     */
    private ArrayList<CouponsInfo.Coupons> selectedCoupons = new ArrayList<>();

    public ConsultationPresenterImpl(ActivityResultHandler view) {
        this.view = view;
    }

    @Override
    public void setPayActionCallback(PayWayContract.PayActionCallback callback) {
        this.payActionCallback = callback;
    }

    @Override
    public void setPayResultListener(PayHelper.PayResultListener listener) {
        this.payResultListener = listener;
    }

    @Override
    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    @Override
    public String getComeFrom() {
        return comeFrom;
    }

    @Override
    public void setConsultantRecordId(int consultantRecordId) {
        this.consultantRecordId = consultantRecordId;
    }

    @Override
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public void loadOrderByRecordId(Context context) {
        if (consultantRecordId > 0) {
            CustomerManagerControl.getOrderManager().getConsultantDetail(context, consultantRecordId, true, detailListener(context));
        }
    }

    @Override
    public void loadOrderDetail(Context context, boolean showLoading) {
        if (orderId > 0) {
            CustomerManagerControl.getOrderManager().getConsultantOrderDetail(context, orderId, showLoading, detailListener(context));
        }
    }

    private ManagerStringListener detailListener(final Context context) {
        return new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A nonzero code or a missing data object ends here; the view keeps what it
                    // showed.
                    if (json.optInt("code", -1) != 0 || json.optJSONObject("data") == null) {
                        return;
                    }
                    // Only the JSONObject parse above can throw JSONException, because data was
                    // checked first.
                    ConsultantDetailInfo info = new Gson().fromJson(json.getJSONObject("data").toString(), ConsultantDetailInfo.class);
                    if (info != null && info.order != null) {
                        orderDetail = info.order;
                        // The earlier id is kept when the reply has none (0 or less), as for a
                        // consultation with no order yet.
                        if (orderDetail.orderId > 0) {
                            orderId = orderDetail.orderId;
                        }
                        consultationTempInfo = new CreateOrderConsultationTempInfo();
                        // The same type value 4 that getActionList and getPayHelper use.
                        consultationTempInfo.orderType = 4;
                        consultationTempInfo.setConsultantOriginalMoney(orderDetail.consultantMoney);
                        showOrder(context);
                    }
                } catch (JSONException e) {
                    ToastUtils.show(context, R.string.json_erro);
                }
            }

            @Override
            public void onError(String error) {
            }
        };
    }

    private void showOrder(Context context) {
        int state = getOrderStatus();
        // A paid order shows its pay time, every other state its creation time.
        view.setCreateTime(state == 2 ? orderDetail.payTime : orderDetail.createTime);
        view.setOrderStatus(state, stateText(state));
        view.setOriginalCost(orderDetail.consultantMoney);
        view.updateCouponView();
        // Before an order exists the fee from the temp info is shown; after that, the server's
        // price.
        view.setTotalPrice(state == -1 ? consultationTempInfo.getConsultantDiscountMoney() : orderDetail.price);
        // The right title (cancel) is visible only for an unpaid order; the view gets 1 or 0.
        view.setRightTitleVisible(state == 1 ? 1 : 0);
        // Pay ways are loaded only while payment is still possible; paid or cancelled orders show
        // their action list instead.
        if (state == -1 || state == 1) {
            getPayWayPresenter().loadPayWays(context);
        } else {
            view.showActionList();
        }
    }

    /**
     * Maps each state returned by getOrderStatus to its label; any other state gets an empty
     * label.
     */
    private static String stateText(int state) {
        switch (state) {
            case -1:
                return "待支付";
            case 1:
                return "未支付";
            case 2:
                return "已支付";
            case 3:
                return "已取消";
            default:
                return "";
        }
    }

    @Override
    public int getOrderStatus() {
        if (orderDetail == null) {
            return -1;
        }
        // A detail that is not yet an order reports -1, whatever its state field holds.
        return orderDetail.isOrder ? orderDetail.state : -1;
    }

    @Override
    public ConsultantDetailInfo.Data getOrderDetail() {
        return orderDetail;
    }

    @Override
    public ArrayList<OrderDetailPayedActionInfo> getActionList() {
        if (orderDetail == null) {
            return new ArrayList<>();
        }
        // Worked out again on each call from the current state, so it follows a reload or a
        // cancel.
        return getActionHandler().getPayedActions(4, orderDetail.state, 0, 0, 0, orderDetail.customerId, orderDetail.doctorId);
    }

    @Override
    public OrderStatusHelper getActionHandler() {
        if (actionHandler == null) {
            actionHandler = new OrderStatusHelper();
        }
        return actionHandler;
    }

    @Override
    public CreateOrderConsultationTempInfo getConsultationTempInfo() {
        return consultationTempInfo;
    }

    @Override
    public void setSelectedCoupons(List coupons) {
        selectedCoupons = new ArrayList<>();
        if (coupons != null) {
            for (Object o : coupons) {
                // Items of any other type are dropped without notice.
                if (o instanceof CouponsInfo.Coupons) {
                    selectedCoupons.add((CouponsInfo.Coupons) o);
                }
            }
        }
    }

    /** The fee less the chosen coupons (at least 0.01): what they take off, their names and the total. */
    @Override
    public void updateCouponPrice() {
        // Nothing to price before a detail has loaded, since the fee lives in the temp info.
        if (consultationTempInfo == null) {
            return;
        }
        double original = consultationTempInfo.getConsultantOriginalMoney();
        double price = original;
        StringBuilder desc = new StringBuilder();
        for (CouponsInfo.Coupons c : selectedCoupons) {
            // Every chosen coupon is subtracted, so the running price can go below zero before the
            // floor is applied.
            price = MoneyUtil.sub(price, c.getBaseNum());
            if (desc.length() > 0) {
                desc.append("，");
            }
            desc.append(CouponPresenter.getCouponDesc(c));
        }
        // For a fee of 20 with coupons of 5 and 18: 20 - 5 = 15, then 15 - 18 = -3, raised to
        // 0.01, so the coupon value shown is 19.99.
        if (price < 0.01) {
            price = 0.01;
        }
        consultationTempInfo.couponsList = selectedCoupons;
        consultationTempInfo.setConsultantDiscountMoney(price);
        view.setCouponValue(MoneyUtil.sub(original, price));
        view.setCouponDes(desc.toString());
        view.setTotalPrice(price);
    }

    /** Pays the order in this way; without an order yet, the order is created first (with the chosen coupon). */
    @Override
    public void payOrder(final Context context, final String payWayCode) {
        // No detail loaded yet, so there is neither an order to pay nor a record to order from.
        if (orderDetail == null) {
            ToastUtils.show(context, R.string.date_erro);
            return;
        }
        // An existing unpaid order is paid at once, with no creation step.
        if (getOrderStatus() == 1) {
            getPayHelper().setOrderId(orderDetail.orderId);
            getPayHelper().setPayWay(payWayCode, "");
            getPayHelper().pay(payWayCode);
            return;
        }
        // Paid or cancelled orders, and details without a consultation record id, cannot be
        // ordered.
        if (getOrderStatus() != -1 || orderDetail.consultantRecordId <= 0) {
            ToastUtils.show(context, R.string.date_erro);
            return;
        }
        // Only the first chosen coupon's id goes to the server; 0 stands for none.
        int couponId = selectedCoupons.isEmpty() ? 0 : selectedCoupons.get(0).getCouponId();
        CustomerManagerControl.getOrderManager().createConsultantOrder(context, orderDetail.consultantRecordId, couponId, true, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) != 0) {
                        ToastUtils.show(context, json.optString("msg"));
                        return;
                    }
                    // getJSONObject and getInt throw when data or orderId is missing, which ends
                    // in the JSON error toast.
                    orderId = json.getJSONObject("data").getInt("orderId");
                    // Marking the local detail as an unpaid order makes a second payOrder pay this
                    // order instead of creating another.
                    orderDetail.orderId = orderId;
                    orderDetail.isOrder = true;
                    orderDetail.state = 1;
                    getPayHelper().setOrderId(orderId);
                    getPayHelper().setPayWay(payWayCode, "");
                    getPayHelper().pay(payWayCode);
                } catch (JSONException e) {
                    ToastUtils.show(context, R.string.json_erro);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /** The right button of an unpaid order cancels it. */
    @Override
    public void handleRightTitleAction(final Context context) {
        // getOrderStatus is 1 only when orderDetail is non-null, so the dereference after the
        // first test is reached only with a detail.
        if (getOrderStatus() != 1 || orderDetail.orderId <= 0) {
            return;
        }
        ApiClient.getInstance().requestCancelOrder(context, orderDetail.orderId, OrderCancleInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.show(context, "取消订单成功！");
                // Reloading with the loading indicator refreshes the screen to the cancelled
                // state.
                loadOrderDetail(context, true);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public PayHelper getPayHelper() {
        if (payHelper == null) {
            // Built with the listener set at this moment; a later setPayResultListener does not
            // reach it.
            payHelper = new PayHelper(payResultListener);
            payHelper.setPayType(4);
        }
        return payHelper;
    }

    @Override
    public PayWayPresenter getPayWayPresenter() {
        if (payWayPresenter == null) {
            // Built with the callback set at this moment; a null callback means pay ways load
            // without the screen being told.
            payWayPresenter = new PayWayPresenter(payActionCallback);
        }
        return payWayPresenter;
    }
}
