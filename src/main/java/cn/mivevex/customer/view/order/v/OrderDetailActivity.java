/*
 * Loads one drug order by the orderid extra and fills the detail screen from the returned record:
 * status, address, time, coupon, price and a drug count and weight summary. The order state
 * chooses what the bottom list shows. State 1 shows the payment methods, taken from the
 * application cache or fetched, and turns the right title into a cancel action. Any other state
 * shows the actions from OrderStatusHelper. Picking a method opens a confirm dialog, and PayHelper
 * then pays for orderId. onPayResult shows the message and reloads on success, and cancelOrder
 * also reloads. orderDetail is the shared state every bind method reads. orderActionListView
 * serves both lists.
 */
package cn.mivevex.customer.view.order.v;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.util.NumberUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.OrderActionAdapter;
import cn.mivevex.customer.adapter.PaymentWayAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DrugOrderDetailInfo;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.OrderCancleInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.coupon.presenter.CouponPresenter;
import cn.mivevex.customer.view.order.presenter.OrderStatusHelper;
import cn.mivevex.customer.view.pay.helper.PayHelper;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, PayHelper.PayResultListener {

    @ViewInject(R.id.tv_back_icon) TextView backIconView;
    @ViewInject(R.id.title) TextView titleView;

    @ViewInject(R.id.tv_right_text_title) TextView rightTitleView;
    @ViewInject(R.id.tv_order_detail_des) TextView orderStatusView;

    @ViewInject(R.id.tv_coupon_value) TextView couponValueView;
    @ViewInject(R.id.tv_use_coupon_des) TextView useCouponDesView;
    @ViewInject(R.id.tv_total_prices) TextView totalPriceView;

    @ViewInject(R.id.tv_durgs_des) TextView drugsDesView;

    @ViewInject(R.id.tv_order_time) TextView orderTimeView;

    @ViewInject(R.id.tv_address_username) TextView addressNameView;
    @ViewInject(R.id.tv_address_detail) TextView addressDetailView;
    @ViewInject(R.id.phone_and_address_brief) TextView phoneAndAddressView;

    @ViewInject(R.id.tv_explanation_tag) TextView explanationTagView;
    @ViewInject(R.id.tv_explanation_des) TextView explanationDesView;
    @ViewInject(R.id.lv_order_action) InnerListView orderActionListView;
    
    private PaymentWayAdapter paymentWayAdapter;
    private OrderActionAdapter orderActionAdapter;

    /**
     * Stays null until getPayManager creates it, so code should go through that method rather than
     * read the field.
     */
    private PayHelper payManager;
    /**
     * Holds the last purchase record returned by requestOrderDetail. It is null until the first
     * successful load and is replaced on each reload, which is why every bind method checks it for
     * null.
     */
    private DrugOrderDetailInfo.OrderDetail orderDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        backIconView.setOnClickListener(this);
        titleView.setText("");
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which skips loading and leaves the layout defaults on screen.
        orderId = getIntent().getIntExtra("orderid", 0);
        if(orderId > 0){
            loadOrderDetail(orderId, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                onRightTitleClick();
                break;
        }
    }

    private void loadOrderDetail(int orderId, boolean showLoading){
        // showLoading is true for the first load and after a cancel, and false for the reload
        // after a successful payment.
        ApiClient.getInstance().requestOrderDetail(this, orderId, DrugOrderDetailInfo.class, showLoading, new DataCallback(){
            @Override
            public void onSuccess(Object info) {
                DrugOrderDetailInfo orderDetailInfo = (DrugOrderDetailInfo) info;
                if (orderDetailInfo != null && orderDetailInfo.getData() != null) {
                    // A response without a purchase record is ignored, so the previous orderDetail
                    // and its bound views stay unchanged.
                    if (orderDetailInfo.getData().getDrugBuyRecord() != null) {
                        orderDetail = orderDetailInfo.getData().getDrugBuyRecord();
                        bindOrderDetail();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Runs after each successful load, so a reload rebinds every section and replaces the bottom
     * list's adapter and click listener.
     */
    private void bindOrderDetail(){
        if(orderDetail != null){
            updateOrderStatus(orderDetail.getState());
        }
        bindAddress();
        bindOrderTime();
        if(orderDetail != null){
            // The coupon value is the discount NumberUtils derives from the original and the paid
            // price. Only the first entry of couponList is described.
            setCouponValue(NumberUtils.calculateDiscount(orderDetail.getOriginalPrice(), orderDetail.getPrice()));
            if(orderDetail.couponList != null && orderDetail.couponList.size() > 0){
                setUseCouponDes(CouponPresenter.getCouponDescription(orderDetail.couponList.get(0)));
            }
            setTotalPrice(orderDetail.getPrice());
        }

        bindDrugsDescription();

        // state 1: waiting for payment
        if(orderDetail != null && 1 == orderDetail.getState()){
            showPayPrompt();
        }else if(orderDetail != null && 1 != orderDetail.getState()) {
            showOrderActions();
        }
    }

    /**
     * Only states 1, 5 and 2 change the right title. State 1 shows it and routes its click through
     * onClick to cancelOrder. States 5 and 2 hide it and detach the listener. States 1 and 5 also
     * recolour the status text, and any other state leaves both as they were.
     */
    private void updateOrderStatus(int state){
        if(orderStatusView != null) {
            orderStatusView.setText(OrderStatusHelper.getStatusText(state));
        }

        if(state == 1){
            if(orderStatusView != null) {
                orderStatusView.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
            }
            if(rightTitleView != null) {
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText("");
                rightTitleView.setOnClickListener(this);
            }
        }else if(state == 5) {
            if(rightTitleView != null) {
                rightTitleView.setVisibility(View.GONE);
                rightTitleView.setText("");
                rightTitleView.setOnClickListener(null);
            }
            if(orderStatusView != null) {
                orderStatusView.setTextColor(getResources().getColor(R.color.follow_up_important_text));
            }
        }else if(state == 2 && rightTitleView != null){
            rightTitleView.setVisibility(View.GONE);
            rightTitleView.setText("");
            rightTitleView.setOnClickListener(null);
        }
    }

    private void bindAddress(){
        if(orderDetail != null && orderDetail.getAddress() != null) {

            if(addressNameView != null) {
                addressNameView.setText(orderDetail.getAddress().getName() + "");
            }
            if(addressDetailView != null) {
                // The area name is passed through GenderFormatter and appended, once to the street
                // address and once to the phone line.
                addressDetailView.setText(orderDetail.getAddress().getAddress() + GenderFormatter.formatAddressSuffix(orderDetail.getAddress().getAreaName()));
            }
            if(phoneAndAddressView != null) {
                phoneAndAddressView.setText(orderDetail.getAddress().getPhoneNumber() + GenderFormatter.formatPhoneSuffix(orderDetail.getAddress().getAreaName()));
            }
        }
    }

    /**
     * An order in state 1 shows its creation time, and every other state shows its payment time.
     */
    private void bindOrderTime(){
        if(orderTimeView != null && orderDetail != null) {
            if(1 == orderDetail.getState()) {
                orderTimeView.setText(DateUtils.formatDate(orderDetail.getCreateTime()));
            }else {
                orderTimeView.setText(DateUtils.formatDate(orderDetail.getPayTime()));
            }
        }
    }

    private void setCouponValue(double couponValue){
        if(couponValueView != null) {
            // The double is concatenated unformatted, so 12.5 shows as 12.5 and 10 shows as 10.0.
            couponValueView.setText(couponValue + "");
        }
    }

    public void setUseCouponDes(String description){
        if(useCouponDesView != null && description != null) {
            useCouponDesView.setText(description);
        }
    }

    private void setTotalPrice(double totalPrice){
        // A price of zero or below leaves the previous text in place.
        if(totalPriceView != null && totalPrice > 0) {
            totalPriceView.setText(totalPrice + "");
        }
    }

    /**
     * Builds an HTML line in three steps. The drug count is the size of drugList. The weight
     * clause is added only when the summed amounts are positive, and NumberUtils computes it from
     * that sum and buyNumber. The dose count is buyNumber. For example, drugs of 10, 15 and 5 with
     * buyNumber 7 give count 3, a sum of 30 passed with 7, and 7 doses.
     */
    private void bindDrugsDescription(){
        if(drugsDesView != null && orderDetail != null){
            StringBuilder sb = new StringBuilder();
            int natureDrugsCount = 0;
            double totalWeigth = 0;
            if(orderDetail.drugList != null && orderDetail.drugList.size() > 0){
                natureDrugsCount = orderDetail.drugList.size();
                for (Drugs drug : orderDetail.drugList) {
                    totalWeigth += drug.getAmount();
                }
            }
            sb.append("(每幅含 <b><font color='#b55646'>" + natureDrugsCount + "</font></b> 味药");
            if(totalWeigth > 0){
                sb.append("共 <b><font color='#b55646'>" + NumberUtils.calculateWeight(totalWeigth, orderDetail.buyNumber)+ "</font></b> 克，");
            }
            sb.append("共计 <b><font color='#b55646'>" + orderDetail.buyNumber + "</font></b> 副)");
            // Html.fromHtml turns the font and b tags into the bold, coloured number spans.
            drugsDesView.setText(Html.fromHtml(sb.toString()));
        }
    }

    private void showPayPrompt(){
        if(explanationTagView != null) {
            explanationTagView.setText("");
        }
        if(explanationDesView != null) {
            explanationDesView.setText("请选择一下一种方式支付");
        }
        // The payment list is bound into orderActionListView and replaces any action adapter that
        // was there.
        loadPaymentWays();
    }

    private void showOrderActions(){
        if(explanationTagView != null) {
            explanationTagView.setText("");
        }
        if(explanationDesView != null && orderDetail != null) {
            explanationDesView.setText(OrderStatusHelper.getStatusDescription(orderDetail.type, orderDetail.getState(), orderDetail.getExpressState()));
        }

        if(orderDetail != null && orderActionListView != null) {
            int drugOrderId = orderDetail.getDrugBuyRecordId();
            // The action list is kept in payedActions so the click handler can look up the tapped
            // entry by position.
            payedActions = getOrderStatusHelper().getPayedActions(orderDetail.type, orderDetail.getState(), orderDetail.getSolutionId(), orderDetail.getExpressState(), drugOrderId, orderDetail.getCustomerId(), 0);
            orderActionAdapter = new OrderActionAdapter(this, payedActions);
            orderActionListView.setAdapter(orderActionAdapter);
            orderActionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes payedActions directly, with no offset.
                    getOrderStatusHelper().handleAction(OrderDetailActivity.this, payedActions.get(position));
                }
            });
        }
    }

    private void onRightTitleClick(){
        cancelOrder(orderId);
    }

    /**
     * Holds either the cached list from IDRApplication or the fetched one. Item clicks read it
     * when the tap happens.
     */
    ArrayList<DictionaryInfo.DictionaryList> paymentWays;

    private void initPaymentWayList(){
        if(orderActionListView != null){
            paymentWayAdapter = new PaymentWayAdapter(this, paymentWays);
            orderActionListView.setAdapter(paymentWayAdapter);
            orderActionListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    showPayConfirm(paymentWays.get(position).getCode());
                }
            });
        }
    }

    private void loadPaymentWays(){
        // The application-wide cache is used first, and only a missing or empty cache triggers the
        // PAY dictionary request.
        paymentWays = IDRApplication.getInstance().getPayWays();
        if (paymentWays != null && paymentWays.size() > 0) {
            initPaymentWayList();
        }else {
            ApiClient.getInstance().requestPaymentWays(this, "PAY", DictionaryInfo.class, true, new DataCallback() {
                @Override
                public void onSuccess(Object info) {
                    DictionaryInfo dictionaryInfo = (DictionaryInfo) info;
                    paymentWays = (dictionaryInfo != null && dictionaryInfo.getData() != null)
                            ? dictionaryInfo.getData().getDictionaryList() : null;
                    if (paymentWays != null) {
                        initPaymentWayList();
                    }
                    // setPayWays receives the fetched list even when it is null.
                    IDRApplication.getInstance().setPayWays(paymentWays);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * payCode is captured, so confirming pays with the method that was tapped. Cancelling does
     * nothing.
     */
    private void showPayConfirm(final String payCode){
        ConfirmDialog dialog = new ConfirmDialog(this, "", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                payOrder(payCode);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.show();
    }

    /**
     * Read once from the intent in initData and reused for payment, cancel and every reload.
     */
    private int orderId;
    private OrderStatusHelper orderStatusHelper;

    private void payOrder(String payCode){
        // The shared PayHelper instance is given the order id before every pay call.
        getPayManager().setOrderId(orderId);
        getPayManager().pay(payCode);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Both outcomes show the message, and only success reloads the order, without a loading
     * indicator.
     */
    @Override
    public void onPayResult(boolean success, String msg) {
        if (success) {
            showResultDialog(msg);
            loadOrderDetail(orderId, false);
        } else {
            showResultDialog(msg);
        }
    }

    /**
     * Builds one PayHelper with pay type 2 and this screen's come-from tag the first time, then
     * returns that same instance on every later call.
     */
    private PayHelper getPayManager() {
        if (payManager == null) {
            payManager = new PayHelper(this);
            payManager.setPayType(2);
            payManager.setComeFrom("pay_action_come_from_order_detail");
        }
        return payManager;
    }

    private OrderStatusHelper getOrderStatusHelper(){
        if (orderStatusHelper == null) {
            orderStatusHelper = new OrderStatusHelper();
        }
        return orderStatusHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2006 with RESULT_OK is forwarded to PayHelper; the superclass still
        // receives every result.
        if (requestCode == 2006 && resultCode == RESULT_OK) {
            getPayManager().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An id of 0 or below sends no request. On success a toast is shown and the order reloads with
     * the loading indicator, using the orderId field.
     */
    private void cancelOrder(int orderId){
        if(orderId > 0){
            ApiClient.getInstance().requestCancelOrder(this, orderId, OrderCancleInfo.class, true, new DataCallback() {
                @Override
                public void onSuccess(Object info) {
                    ToastUtils.showToast(OrderDetailActivity.this, "取消订单成功！");
                    if(OrderDetailActivity.this.orderId > 0){
                        loadOrderDetail(OrderDetailActivity.this.orderId, true);
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * Holds the actions bound by the latest showOrderActions call, so clicks always index the
     * current list.
     */
    ArrayList<OrderDetailPayedActionInfo> payedActions;

    /**
     * Builds a dialog with only the confirm button. Both callbacks are empty, so dismissing it has
     * no further effect.
     */
    private void showResultDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this, msg, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.hideCancelButton();
        dialog.setMessage("");
        dialog.show();
    }
}
