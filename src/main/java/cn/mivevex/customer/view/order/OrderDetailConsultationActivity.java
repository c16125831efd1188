/*
 * Shows the detail of one consultation order and lets the user pick a coupon, pay, or cancel it.
 * initData reads the intent extras and, depending on where the page was opened from, requests
 * either the consultation record or the order. A parsed response replaces mOrderDetail, and
 * setView then renders the header, prices, coupon area, action list and title button. Every
 * rendering step branches on getConsultationOrderState, where -1 means no order exists yet.
 * Payment goes through a lazily built PayNewManager that is given this activity as its view, and
 * the IPayActivityView callbacks below record the new order id and reload the detail.
 */
package cn.mivevex.customer.view.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.utils.MathUtils;
import cn.mivevex.core.utils.ParseDataUtils;
import cn.mivevex.core.utils.TimeUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.OrderDetailPayedActionAdapter;
import cn.mivevex.customer.adapter.PayWayNewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.manager.viewmanager.OrderManager;
import cn.mivevex.customer.mode.ConsultantDetailInfo;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.OrderCancleInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.home.CouponsActivity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 订单详情医生资讯
 *
 */
public class OrderDetailConsultationActivity extends BaseActivity implements IPayActivityView, View.OnClickListener {
    /**
     * Origin marker from the intent. It is compared against two literal values that decide which
     * request loads the page, how the state is derived, and whether action type 4 closes the page.
     */
    private String mThisPageComeFrom;
    /**
     * Read only to start the request when opened from a message. Order creation later uses the
     * record id carried in mOrderDetail instead.
     */
    private int mConsultantRecordId; // 资讯记录ID
    /**
     * Starts as the intent value (0 when missing). It is overwritten by payOrder,
     * changeOrderCreateState and a successful cancel, so each refresh after payment or cancelling
     * queries the current order.
     */
    private int mOrderId;// orderId  从订单列表过来的情况有相应的订单ID
    /**
     * Null until a detail response with code 0 and a non-null order arrives. Each later response
     * replaces it whole, and setView renders from it.
     */
    private ConsultantDetailInfo.Data mOrderDetail; // 订单详情

    /**
     * Null means no coupon. It changes the shown coupon and total only while the state is -1, and
     * its id (or 0) is sent when the order is created.
     */
    private CouponsInfo.Coupons mSelectCoupons; // 选择的优惠券

    @ViewInject(R.id.tv_back_icon)
    TextView mTvBackIcon;
    @ViewInject(R.id.title)
    TextView mTvTitle;
    @ViewInject(R.id.tv_right_text_title)
    TextView mTvTitleRight;

    @ViewInject(R.id.tv_create_time)
    TextView mTvCreateTime;

    @ViewInject(R.id.tv_order_status)
    TextView mTvOrderStatus;

    @ViewInject(R.id.tv_original_cost)
    TextView mTvOriginalCoat;

    @ViewInject(R.id.imgV_coupon)
    ImageView mImgVCoupon;
    @ViewInject(R.id.tv_coupon_value)
    TextView mTvCouponValue;
    @ViewInject(R.id.tv_coupons_already)
    TextView mTvCouponsAlready;

    @ViewInject(R.id.tv_total_prices)
    TextView mTvTotalPrices;

    @ViewInject(R.id.tv_back)
    TextView mTvBack;

    /**
     * One list view serves two roles: it holds payment ways while the order is unpaid or not yet
     * created, and action buttons otherwise. Its adapter and item click listener are replaced on
     * each render.
     */
    @ViewInject(R.id.lv_pay_action)
    InnerListView mLvPayAction;
    private PayWayNewAdapter mPayWayNewAdapter;
    /**
     * Positions match the adapter built in setPayAdapter, so a clicked position picks the pay code
     * directly.
     */
    ArrayList<DictionaryInfo.DictionaryList> mPayWayList; // 支付方式list
    ArrayList<OrderDetailPayedActionInfo> mOrderDetailPayedActionList; // 按钮 listview 数据
    private OrderDetailPayedActionAdapter mOrderDetailPayedActionAdapter;

    /**
     * Created lazily by getPayNewManager. Use the getter so the order type is always set.
     */
    private PayNewManager mPayNewManager; // 支付管理类
    private OrderManager mOrderManager; // 订单管理类


    @Override
    protected int initLayout() {
        return R.layout.activity_consultation_detail;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("查看订单");
        mTvBackIcon.setOnClickListener(this);
    }

    /**
     * Only the two known origin values load anything. Missing ids default to 0, and the request
     * methods skip ids that are not positive, so such a page stays empty.
     */
    @Override
    protected void initData() {
        Intent thisPageIntent = getIntent();
        mThisPageComeFrom = thisPageIntent.getStringExtra("key_consultant_page_come_from");
        mConsultantRecordId = thisPageIntent.getIntExtra("consultantRecordId", 0);
        mOrderId = thisPageIntent.getIntExtra("orderid", 0);

        if(TextUtils.equals(mThisPageComeFrom, "value_consultant_page_come_from_messge")) { // 从消息来
            mTvBackIcon.setText("返回");
            requestConsultationDetail(mConsultantRecordId); // 获取资讯详情
        } else if(TextUtils.equals(mThisPageComeFrom, "value_consultant_page_come_from_order_liset")) { // 从订单列表来
            mTvBackIcon.setText("我的订单");
            requestOrderDetail(mOrderId, true); // 获取订单详情
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon: // 返回
                finish();
                break;
            case R.id.imgV_coupon: // 选择优惠券
                chooseCoupon();
                break;
            case R.id.tv_right_text_title: // 取消订单
                onCancleOrder();
                break;
        }

    }

    /**
     * All steps read getConsultationOrderState, which depends on mOrderDetail, so they run only
     * after a detail has been stored.
     */
    private void setView() {
        if(mOrderDetail != null) {
            setCreateTime();
            setOrderStatus();
            setOriginalCoat(mOrderDetail.consultantMoney);// 原价
            setCoupon(); // coupon
            setTotalPrices(); // 总价
            setListViewPayAction(); // 设置按钮
            setRightTitle();
        }
    }

    /**
     * 设置头部创建时间
     */
    private void setCreateTime() {
        if(mOrderDetail != null) {
            // A paid order shows its pay time and every other state shows its creation time. A
            // timestamp of 0 or less leaves the previous text in place.
            long createTime = 0;
            if(getConsultationOrderState() == 2) {// 已支付
                createTime = mOrderDetail.payTime;
            } else { // 未支付
                createTime = mOrderDetail.createTime;
            }
            if(mTvCreateTime != null && createTime > 0) {
                mTvCreateTime.setText(TimeUtil.caseCreateTime(createTime));
            }
        }
    }

    /**
     * 设置头部订单状态
     */
    private void setOrderStatus() {
        // Any state outside -1, 1, 2 and 3 shows an empty status with the unpaid colour.
        String stateStr = "";
        int state = getConsultationOrderState();
        switch (state) {
            case -1:
                stateStr = "待支付"; // 尚未生成订单
                break;
            case 1:
                stateStr = "未支付"; // 未支付
                break;
            case 2:
                stateStr = "已支付";// 已支付
                break;
            case 3:
                stateStr = "已取消";// 已取消
                break;
        }
        if(mTvOrderStatus != null) {
            mTvOrderStatus.setText(stateStr);
            if(state == 2 || state == 3) { // 已支付 和已取消订单
                mTvOrderStatus.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
            } else { // 未支付 和 待支付
                mTvOrderStatus.setTextColor(getResources().getColor(R.color.follow_up_important_text));
            }
        }
    }

    /**
     * 设置原价
     * @param originalCoat
     */
    private void setOriginalCoat(double originalCoat) {
        if(mTvOriginalCoat != null) {
            // The double is concatenated as is, so 30 shows as "￥30.0".
            mTvOriginalCoat.setText("￥" + originalCoat);
        }
    }

    /**
     * 设置coupon
     */
    private void setCoupon() {
        // Once an order exists its coupon is fixed. The picker is hidden and only the coupon
        // recorded on the server detail is shown, or -￥0.0 when there is none.
        if(getConsultationOrderState() != -1) {// 已有订单 显示已用优惠券
            if(mImgVCoupon != null) {
                mImgVCoupon.setVisibility(View.GONE); // 隐藏选择优惠券按钮
            }
            if(mTvCouponValue != null) {
                mTvCouponValue.setVisibility(View.GONE); // 隐藏选择优惠券价格
            }
            if(mTvCouponsAlready != null) {
                mTvCouponsAlready.setVisibility(View.VISIBLE); // 现实 已用优惠券价格

                double couponMoney = 0;
                if(mOrderDetail != null && mOrderDetail.coupon != null) {
                    couponMoney = mOrderDetail.coupon.getBaseNum();
                }
                mTvCouponsAlready.setText("-￥" + couponMoney);
            }

        } else {
            // 选择优惠券
            if(mTvCouponsAlready != null) {
                mTvCouponsAlready.setVisibility(View.GONE); // 隐藏现实 已用优惠券价格
            }
            if(mImgVCoupon != null) {
                mImgVCoupon.setVisibility(View.VISIBLE); // 现实选择优惠券按钮
                mImgVCoupon.setOnClickListener(this);
            }
            if(mTvCouponValue != null) {
                mTvCouponValue.setVisibility(View.VISIBLE); // 现实选择优惠券价格
                // A selected coupon with a value of 0 or less shows a blank amount, the same as no
                // selection.
                if(mSelectCoupons != null && mSelectCoupons.getBaseNum() > 0) { // 已用优惠券 更改优惠券显示
                    mTvCouponValue.setText("-￥"+mSelectCoupons.getBaseNum());
                } else {
                    mTvCouponValue.setText("");
                }
            }
        }
    }

    /**
     * 设置最后合计价格
     */
    private void setTotalPrices() {
        if(mTvTotalPrices != null) {
            // An existing order shows the server's price unchanged. Only a page without an order
            // computes the total locally.
            if(getConsultationOrderState() != -1) { // 已有订单的不参与优惠计算
                mTvTotalPrices.setText("￥" + mOrderDetail.price);
            } else { // 尚未生成订单的按优惠券计算
                // Starts at 0.01 and becomes the detail's consultation fee, then the MathUtils.sub
                // result with the coupon value when one is selected. Any result below 0.01 is
                // raised to 0.01. For example, if that result is -5 (a 20 fee with a 25 coupon),
                // the total shows ￥0.01.
                double consultantMoney = 0.01;
                if(mOrderDetail != null) {
                    consultantMoney = mOrderDetail.consultantMoney;
                }

                if(mSelectCoupons != null) { // 选择了优惠券
                    consultantMoney = MathUtils.sub(mOrderDetail.consultantMoney, mSelectCoupons.getBaseNum());
                }

                if(consultantMoney < 0.01) {
                    consultantMoney = 0.01;
                }

                mTvTotalPrices.setText("￥"+consultantMoney);
            }
            // Only the unpaid state (1) gets the highlight colour. Not-yet-created, paid and
            // cancelled orders use the normal text colour.
            if(getConsultationOrderState() == 1) { // 未支付
                mTvTotalPrices.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
            } else { // 其他
                mTvTotalPrices.setTextColor(getResources().getColor(R.color.follow_up_important_text));
            }
        }
    }

    /**
     * 设置List 按钮
     */
    private void setListViewPayAction() {
        // States -1 and 1 show payment ways to pick from. Every other state gets action buttons
        // built by OrderManager.
        int state = getConsultationOrderState();
        if(state == -1 || state == 1) { // 待支付
            getPayWays();
        } else { // 其他订单状态
            setListView();
        }
    }

    /**
     * 设置标题右侧按钮
     */
    private void setRightTitle() {
        // The cancel button is offered only for an existing unpaid order. Other states clear its
        // text and listener as well as hiding it.
        if (getConsultationOrderState() == 1) { // 未支付状态 需要设置右侧 取消订单
            if (mTvTitleRight != null) {
                mTvTitleRight.setVisibility(View.VISIBLE);
                mTvTitleRight.setText("取消订单");
                mTvTitleRight.setOnClickListener(this);
            }
        } else { // 其他状态隐藏右侧按钮
            if (mTvTitleRight != null) {
                mTvTitleRight.setText("");
                mTvTitleRight.setOnClickListener(null);
                mTvTitleRight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获得选择的优惠券
     */
    private void chooseCoupon() {
        Intent intent = new Intent(this, CouponsActivity.class);
        // Passes the current coupon id, when positive, to CouponsActivity. The choice comes back
        // in onActivityResult under request code 1125.
        if(mSelectCoupons != null && mSelectCoupons.getCouponId() > 0) {
            int couponscheckid = mSelectCoupons.getCouponId();
            intent.putExtra("select_coupons_id", couponscheckid);
        }
        startActivityForResult(intent, 1125);
    }

    /**
     * 获取消息详情 获取订单详情数据
     * @param recordId
     */
    private void requestConsultationDetail(int recordId) {
        // Ids of 0 or less send no request. On success, only a response with code 0 and a non-null
        // order replaces the detail and re-renders. A null parse shows a JSON error toast, while
        // other codes, empty data and errors change nothing.
        if(recordId > 0) {
            CustomerManagerControl.getOrderManager().getConsultantDetail(this, recordId, true, new ManagerStringListener(){

                @Override
                public void onSuccess(String data) {
                    if(!TextUtils.isEmpty(data)) {
                        Type type = new TypeToken<ResponseNormal<ConsultantDetailInfo>>(){}.getType();
                        ResponseNormal<ConsultantDetailInfo> orderDetailInfo = (ResponseNormal)ParseDataUtils.parseGSON(data, type);
                        if(orderDetailInfo != null) {
                            if(orderDetailInfo.code == 0) {
                                if(orderDetailInfo.data != null) {
                                    if(orderDetailInfo.data.order != null) {
                                        mOrderDetail = orderDetailInfo.data.order;
                                        setView();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.json_erro);
                        }
                    }
                }

                @Override
                public void onError(String erroString) {

                }
            });
        }
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail(int orderId, boolean isShowProgressDialog) {
        if(orderId > 0) {
            // Same response handling as requestConsultationDetail. The flag shows a progress
            // dialog on the first load and after cancelling, but refreshes after payment pass
            // false.
            CustomerManagerControl.getOrderManager().getConsultantOrderDetail(this, orderId, isShowProgressDialog, new ManagerStringListener() {

                @Override
                public void onSuccess(String data) {
                    if(!TextUtils.isEmpty(data)) {
                        Type type = new TypeToken<ResponseNormal<ConsultantDetailInfo>>(){}.getType();
                        ResponseNormal<ConsultantDetailInfo> orderDetailInfo = (ResponseNormal)ParseDataUtils.parseGSON(data, type);
                        if(orderDetailInfo != null) {
                            if(orderDetailInfo.code == 0) {
                                if(orderDetailInfo.data != null) {
                                    if(orderDetailInfo.data.order != null) {
                                        mOrderDetail = orderDetailInfo.data.order;
                                        setView();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.json_erro);
                        }
                    }
                }

                @Override
                public void onError(String erroString) {

                }
            });
        }

    }

    private PayNewManager getPayNewManager() {
        if(mPayNewManager == null) {
            mPayNewManager = new PayNewManager(this);
            // Order type 4 marks a consultation order. setListView passes the same 4 to
            // OrderManager when building the action buttons.
            mPayNewManager.setOrderType(4);
        }
        return mPayNewManager;
    }

    private OrderManager getOrderManager() {
        if(mOrderManager == null) {
            mOrderManager = new OrderManager();
        }
        return mOrderManager;
    }

    /**
     * 获得支付方式
     */
    private void getPayWays() {
        // Pay ways come from the application-wide cache first. When that is empty, the "PAY"
        // dictionary is requested and the result is written back to the cache, so later pages skip
        // the request.
        mPayWayList = IDRApplication.getInstance().getPayWays();
        if(mPayWayList != null && mPayWayList.size() > 0) {
            setPayAdapter();
        } else {
            CustomerManagerControl.getUserManager().getDictionary(this, "PAY",
                    DictionaryInfo.class, true, new ManagerDataListener() {
                        @Override
                        public void onSuccess(Object data) {
                            mPayWayList = ((DictionaryInfo) data).getData().getDictionaryList();
                            if(mPayWayList != null) {
                                setPayAdapter();
                            }
                            IDRApplication.getInstance().setPayWays(mPayWayList);
                        }

                        @Override
                        public void onError(String erroString) {
                        }
                    });
        }
    }

    /**
     * 设置支付方式适配器
     */
    private void setPayAdapter() {
        if(mLvPayAction != null) {
            // A new adapter and listener are installed on every call. This replaces any
            // action-button adapter left in the shared list view.
            mPayWayNewAdapter = new PayWayNewAdapter(this, mPayWayList);
            mLvPayAction.setAdapter(mPayWayNewAdapter);
            mLvPayAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    confimPayOrder(mPayWayList.get(position).getCode());
                }
            });
        }
    }

    /**
     * 支付前提示
     * @param payCode
     */
    private void confimPayOrder(final String payCode) {
        // Only the confirm button goes on to payOrder. Cancelling the dialog does nothing.
        IDRDialog idrDialog = new IDRDialog(this,
                "您确定支付吗？", new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {
                payOrder(payCode);
            }

            @Override
            public void cancel() {

            }
        });
        idrDialog.setLeftTextContent("取消");
        idrDialog.setRightButtonText("确定");
        idrDialog.show();
    }


    /**
     * 请求订单支付
     */
    private void payOrder(String selectPayCode) {
        // State -1 first creates an order from the record id and selected coupon id, with 0
        // meaning no coupon, and a record id of 0 or less shows a data error instead. State 1 pays
        // the existing order. Paid or cancelled orders do nothing.
        if(mOrderDetail != null) {
            if(getConsultationOrderState() == -1) { // 没有订单的需要现先生成订单
                if(mOrderDetail.consultantRecordId <= 0) { // 数据出错
                    ToastUtils.show(this, R.string.date_erro);
                } else {
                    getPayNewManager().createConsultantOrder(selectPayCode, mOrderDetail.consultantRecordId, mSelectCoupons != null ? mSelectCoupons.getCouponId() : 0);
                }
            } else if(getConsultationOrderState() == 1) {
                // Keeps mOrderId in sync so the refresh in payResultCallBack loads this order.
                mOrderId = mOrderDetail.orderId;
                getPayNewManager().setOrderId(mOrderDetail.orderId);
                getPayNewManager().payV33(selectPayCode);
            }
        }
    }

    /**
     * 取消订单
     */
    private void onCancleOrder() {
        // Requires an unpaid state and a positive order id, since the request itself ignores ids
        // of 0 or less.
        if(getConsultationOrderState() == 1 && mOrderDetail.orderId > 0) { // 目前只有未支付才需要显示 取消按钮
            cancleOrder(mOrderDetail.orderId);
        }
    }

    /**
     * onActivityResult 响应
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1125 is the coupon picker started in chooseCoupon. 2006 is handed to PayNewManager, but
        // only when the result is RESULT_OK.
        if(requestCode == 1125) {
            if(resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    // A missing position defaults to 0, which selects the first coupon. A negative
                    // position clears the selection. For example, position 2 with three coupons
                    // selects the third, while position 2 with only two coupons is ignored and
                    // keeps the old choice.
                    int couponscheckid = data.getIntExtra("couponscheckposition", 0);
                    ArrayList<CouponsInfo.Coupons> couponsInfoList = (ArrayList<CouponsInfo.Coupons>) data.getSerializableExtra("couponslist");

                    if(couponscheckid >= 0) { // 选择了优惠券
                        if(couponsInfoList != null && couponsInfoList.size() > couponscheckid) {
                            mSelectCoupons = couponsInfoList.get(couponscheckid);
                            setCoupon();
                            setTotalPrices();
                        }
                    } else {
                        mSelectCoupons = null;
                        setCoupon();
                        setTotalPrices();
                    }
                }
            }
        } else if(requestCode == 2006) {
            if(resultCode == RESULT_OK) { // 支付回调
                getPayNewManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * IPayActivityView  接口实现和回调
     */
    @Override
    public Activity getPageActivity() {
        return this;
    }


    @Override
    public void changeOrderCreateState(boolean isOrder, int orderId) {
        if(mOrderDetail != null) {
            mOrderDetail.isOrder = isOrder;
            mOrderDetail.orderId = orderId;
        }
        mOrderId = orderId;

    }

    @Override
    public void payResultCallBack(boolean isqSucess, String msg) {
        if(isqSucess) {
            showPayResultDialog(msg);
            requestOrderDetail(mOrderId, false);
        } else {
            showPayResultDialog(msg);
            if(getConsultationOrderState() != 1) { // 不为未支付状态
                requestOrderDetail(mOrderId, false);
            }
        }
    }

    /**
     * 取消订单请求
     */
    private void cancleOrder(final int orderId) {
        // After a successful cancel, the detail is reloaded with a progress dialog so the status
        // and buttons switch to the cancelled layout. Errors are ignored.
        if(orderId > 0) {
            CustomerManagerControl.getOrderManager().cancelOrderV33(this, orderId,
                    OrderCancleInfo.class, true,
                    new ManagerDataListener() {

                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.show(OrderDetailConsultationActivity.this, "取消订单成功！");
                            if(mOrderDetail != null && mOrderDetail.orderId > 0) { //更新界面
                                mOrderId = mOrderDetail.orderId;
                                requestOrderDetail(mOrderId, true);
                            }
                        }
                        @Override
                        public void onError(String erroString) {
                        }
                    });
        }
    }

    /**
     * 设置按钮List
     */
    private void setListView() {
        if(mOrderDetail != null && mLvPayAction != null) {
            // Builds the buttons from order type 4, the current state, three zero arguments, and
            // the customer and doctor ids.
            mOrderDetailPayedActionList = getOrderManager().createOrderDetailPayedList(4, getConsultationOrderState(),
                    0, 0, 0, mOrderDetail.customerId, mOrderDetail.doctorId);

            mOrderDetailPayedActionAdapter = new OrderDetailPayedActionAdapter(this, mOrderDetailPayedActionList);
            mLvPayAction.setAdapter(mOrderDetailPayedActionAdapter);
            mLvPayAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // For a page opened from a message, an action of type 4 just closes the page.
                    // All other actions, and all actions on order-list pages, go to OrderManager.
                    if(TextUtils.equals("value_consultant_page_come_from_messge", mThisPageComeFrom)) { // 从消息过来的
                        if(mOrderDetailPayedActionList.get(position) != null && mOrderDetailPayedActionList.get(position).actionType == 4) { // actionType 为 4 时关闭页面
                            finish();
                        } else {
                            getOrderManager().setOnItemClickPayedAction(OrderDetailConsultationActivity.this, mOrderDetailPayedActionList.get(position));
                        }
                    } else {
                        getOrderManager().setOnItemClickPayedAction(OrderDetailConsultationActivity.this, mOrderDetailPayedActionList.get(position));
                    }
                }
            });
        }
    }

    /**
     * Defaults to -1, meaning no order yet. From the order list, mOrderDetail must be set, and a
     * state of 0 is treated as 1 (unpaid). From any other origin, the server state is used only
     * once orderId is positive, and 0 still maps to -1. For example, a message page with orderId 0
     * gives -1 whatever its state, while orderId 55 with state 2 gives 2.
     */
    private int getConsultationOrderState() {
        int state = -1;
        if(TextUtils.equals(mThisPageComeFrom, "value_consultant_page_come_from_order_liset")) { // 从订单列表来的
            state = mOrderDetail.state > 0 ? mOrderDetail.state : 1; // 如果这里为0 认为其为未支付
        } else if(mOrderDetail != null && mOrderDetail.orderId > 0) { // 已生成订单
            state = mOrderDetail.state > 0 ? mOrderDetail.state : -1;
        }
        return state;
    }

    private void showPayResultDialog(String msg) {
        // Shows the payment message with only a confirm button. Neither handler adds any action,
        // so the dialog only informs the user.
        IDRDialog idrDialog = new IDRDialog(this, msg, new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {

            }

            @Override
            public void cancel() {

            }
        });
        idrDialog.hideLeftButton();
        idrDialog.setRightButtonText("确定");
        idrDialog.show();
    }
}
