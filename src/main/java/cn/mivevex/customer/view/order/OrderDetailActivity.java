/*
 * Shows one drug order loaded by the "orderid" Intent extra and lets the user pay for it or cancel
 * it while it is pending. requestOrderDetail fetches the record, and setView fills the header,
 * address, time, coupon, price and drug summary. setView then branches on state: state 1 turns the
 * shared list mLvOrderAction into a pay-method picker, and any other state turns it into a list of
 * follow-up actions. Paying passes through a confirm dialog into PayNewManager, which reports back
 * through payResultCallBack. A successful payment and a successful cancellation both refetch the
 * order, so the view follows the new state.
 */
package cn.mivevex.customer.view.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.utils.MathUtils;
import cn.mivevex.core.utils.TimeUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.OrderDetailPayedActionAdapter;
import cn.mivevex.customer.adapter.PayWayNewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.viewmanager.OrderManager;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DrugOrderDetailInfo;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.OrderCancleInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements IPayActivityView,
        View.OnClickListener {

    /**
     * Null until the first successful fetch. Each refetch replaces it, and every setView helper
     * checks it before use.
     */
    private DrugOrderDetailInfo.OrderDetail mOrderDetail;

    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;
    @ViewInject(R.id.tv_order_detail_des)
    TextView mOrderDetailDes;
    @ViewInject(R.id.tv_order_time)
    TextView mTvOrderTime;
    @ViewInject(R.id.tv_right_text_title)
    TextView mTvTitleRight;
    @ViewInject(R.id.tv_address_username)
    TextView mTvAddressUserName;
    @ViewInject(R.id.tv_address_detail)
    TextView mTvAddressDetail;
    @ViewInject(R.id.phone_and_address_brief)
    TextView mTvAddressPhone;
    @ViewInject(R.id.tv_coupon_value)
    TextView mCouponValue;
    @ViewInject(R.id.tv_total_prices)
    TextView mTotalPrices;
    @ViewInject(R.id.tv_durgs_des)
    TextView mDurgsDes;
    @ViewInject(R.id.tv_explanation_tag)
    TextView mTvExpanationTag;
    @ViewInject(R.id.tv_explanation_des)
    TextView mTvExpanationDes;


    @ViewInject(R.id.title)
    TextView tvTitle;
    @ViewInject(R.id.lv_order_action)
    InnerListView mLvOrderAction;

    /**
     * Rows for orders that are not pending. The click listener indexes this list by the clicked
     * position.
     */
    ArrayList<OrderDetailPayedActionInfo> mOrderDetailPayedActionList;
    private OrderDetailPayedActionAdapter mOrderDetailPayedActionAdapter;
    private OrderManager mOrderManager;


    private PayWayNewAdapter mPayWayNewAdapter;
    private PayNewManager mPayNewManager;
    /**
     * The pay methods, shared with the cache in IDRApplication. setPayAdapter binds this list and
     * indexes it on click.
     */
    ArrayList<DictionaryInfo.DictionaryList> mPayWayList;
    /**
     * Defaults to 0 when the extra is missing. A non-positive id means no fetch, and cancel is
     * ignored.
     */
    private int mOrderId;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        tvBackIcon.setText("我的订单");
        tvBackIcon.setOnClickListener(this);
        tvTitle.setText("查看订单");


    }

    @Override
    protected void initData() {
        mOrderId = getIntent().getIntExtra("orderid", 0);
        if (mOrderId > 0) {
            requestOrderDetail(mOrderId, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                onCancleOrder();
                break;
        }
    }

    /**
     * hasDialog is passed through to the network manager. It is true for the first load and after
     * a cancel, and false for the refresh after a payment. The view changes only when the
     * response, its data and the record are all non-null. onError only logs, so the screen keeps
     * its previous content.
     */
    private void requestOrderDetail(int order, boolean hasDialog) {

        CustomerManagerControl.getOrderManager().getDrugOrderDetail(this, order, DrugOrderDetailInfo.class, hasDialog, new ManagerDataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        DrugOrderDetailInfo drugOrderDetailInfo = (DrugOrderDetailInfo) data;

                        LogUtils.d("ZhiQi", "requestOrderDetail onSuccess ");

                        if (drugOrderDetailInfo != null && drugOrderDetailInfo.getData() != null && drugOrderDetailInfo.getData().getDrugBuyRecord() != null) {
                            mOrderDetail = drugOrderDetailInfo.getData().getDrugBuyRecord();
                            setView();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.d("ZhiQi", "requestOrderDetail onError");
                    }
                }
        );
    }

    private void setView() {

        // Each section is guarded separately. The address, time and drug helpers do their own null
        // checks.
        if (mOrderDetail != null) {
            setViewOrderDetailDes(mOrderDetail.getState());

        }
        setViewOrderAddress();
        setViewOrderTime();

        if (mOrderDetail != null) {
            // A missing coupon passes 0, which displays as "-￥0.0".
            setViewCouponValue(mOrderDetail.coupon != null ? mOrderDetail.coupon.getBaseNum() : 0);
        }
        if (mOrderDetail != null) {
            setViewTotalPrices(mOrderDetail.getPrice());

        }
        setViewDurgsDes();
        // Both branches rebind mLvOrderAction, so the latest refresh decides whether the list
        // holds pay methods or order actions.
        if(mOrderDetail != null && 1 == mOrderDetail.getState()){
            setViewPay();
        }else if(mOrderDetail != null && 1 != mOrderDetail.getState()){
            setViewLogistics();
        }

    }

    /**
     * The status text is set for every state. The colour and the right-hand title button are
     * changed only for states 1, 5 and 2, so any other state leaves the button as the layout or an
     * earlier call left it.
     */
    private void setViewOrderDetailDes(int orderState) {

        if (mOrderDetailDes != null) {
            mOrderDetailDes.setText(OrderManager.getDurgOrderStatus(orderState));
        }
        //待付款
        if (orderState == 1) {
            if (mOrderDetailDes != null) {
                mOrderDetailDes.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
            }
            if (mTvTitleRight != null) {
                // For a pending order the title button reads "取消订单", and its click goes through
                // onClick to onCancleOrder.
                mTvTitleRight.setVisibility(View.VISIBLE);
                mTvTitleRight.setText("取消订单");
                mTvTitleRight.setOnClickListener(this);
            }

        } else if (orderState == 5) {
            //订单完成

            if (mTvTitleRight != null) {
                mTvTitleRight.setVisibility(View.GONE);
                mTvTitleRight.setText("");
                mTvTitleRight.setOnClickListener(null);
            }
            if (mOrderDetailDes != null) {
                mOrderDetailDes.setTextColor(getResources().getColor(R.color.follow_up_important_text));

            }
        }else if(orderState == 2){

            if (mTvTitleRight != null) {
                mTvTitleRight.setVisibility(View.GONE);
                mTvTitleRight.setText("");
                mTvTitleRight.setOnClickListener(null);
            }

        }

    }

    private void setViewOrderAddress() {
        if (mOrderDetail != null && mOrderDetail.getAddress() != null) {
            if (mTvAddressUserName != null) {
                // The empty-string prefix turns the name into text even when it is null, in which
                // case it reads "null".
                mTvAddressUserName.setText("" + mOrderDetail.getAddress().getName());
            }
            if (mTvAddressDetail != null) {
                // The street address is followed by the zone part of the area name, and the phone
                // number by the city part.
                mTvAddressDetail.setText(mOrderDetail.getAddress().getAddress()
                        + StringUtil.splitAreaGetZone(mOrderDetail.getAddress().getAreaName()));
            }
            if (mTvAddressPhone != null) {
                mTvAddressPhone.setText(mOrderDetail.getAddress().getPhoneNumber() + StringUtil.splitAreaGetCity(mOrderDetail.getAddress().getAreaName()));
            }
        }
    }

    private void setViewOrderTime() {
        if (mTvOrderTime != null && mOrderDetail != null) {
            // Pending orders show the creation time. Every other state shows the payment time.
            if(1 == mOrderDetail.getState()){
                mTvOrderTime.setText(TimeUtil.caseCreateTime(mOrderDetail.getCreateTime()));
            }else{
                mTvOrderTime.setText(TimeUtil.caseCreateTime(mOrderDetail.getPayTime()));
            }
        }
    }

    /**
     * The double is concatenated directly, so 5 displays as "-￥5.0".
     */
    private void setViewCouponValue(double str) {
        if (mCouponValue != null) {
            //显示的优惠券
            mCouponValue.setText("-￥" + str);
        }
    }

    private void setViewTotalPrices(double str) {
        // A zero or negative price leaves the text as it was. For example, 12.5 shows "￥12.5".
        if (mTotalPrices != null && str > 0) {

            mTotalPrices.setText("￥" + str);
        }
    }


    //(每幅含 <font color='#b55646'>n</font> 味药共 <font color='#b55646'>x</font> 克，共计 <font color='#b55646'>m</font> 副)
    private void setViewDurgsDes() {
        // With amounts 10, 20 and 5, drugsSize is 3 and drugsWeight is 35. That sum and buyNumber
        // are passed to MathUtils.mul for the total-gram clause. An empty list gives 0 herbs and
        // skips the gram clause entirely. Html.fromHtml renders the font-colour tags.
        if (mDurgsDes != null && mOrderDetail != null) {

            StringBuilder stbDrugsDes = new StringBuilder();

            int drugsSize = 0;
            double drugsWeight = 0;

            if (mOrderDetail.drugList != null && mOrderDetail.drugList.size() > 0) {

                drugsSize = mOrderDetail.drugList.size();

                for (Drugs drugs : mOrderDetail.drugList) {
                    drugsWeight += drugs.getAmount();
                }

            }

            stbDrugsDes.append("(每幅含 <font color='#b55646'>" + drugsSize + "</font> 味药");

            if (drugsWeight > 0) {
                stbDrugsDes.append("共 <font color='#b55646'>" + MathUtils.mul(drugsWeight,mOrderDetail.buyNumber) +
                        "</font> 克，");
            }

            stbDrugsDes.append("共计 <font color='#b55646'>" +  mOrderDetail.buyNumber+ "</font> 副)");

            mDurgsDes.setText(Html.fromHtml(stbDrugsDes.toString()));
        }
    }

    private void setViewPay() {
        //待付款的时候
        if (mTvExpanationTag != null) {
            mTvExpanationTag.setText("支付");
        }
        if (mTvExpanationDes != null) {
            mTvExpanationDes.setText("请选择一下一种方式支付");
        }
        // The list may be bound later, after the network call for pay methods returns.
        getPayWays();
    }

    private void setViewLogistics() {
        //已付款的时候
        if (mTvExpanationTag != null) {
            mTvExpanationTag.setText("说明");
        }
        if (mTvExpanationDes != null && mOrderDetail != null) {

            mTvExpanationDes.setText(OrderManager.getOrderActionDes(mOrderDetail.type, mOrderDetail.getState(), mOrderDetail.getExpressState()));
        }
        if(mOrderDetail != null && mLvOrderAction != null ){

            // The record id is passed as the express record id, along with a fixed last argument
            // of 0.
            int expressRecordId = mOrderDetail.getDrugBuyRecordId();

            mOrderDetailPayedActionList = getOrderManager().createOrderDetailPayedList(mOrderDetail.type,
                    mOrderDetail.getState(), mOrderDetail.getSolutionId(),
                    mOrderDetail.getExpressState(),expressRecordId,mOrderDetail.getCustomerId(),0);
            mOrderDetailPayedActionAdapter = new OrderDetailPayedActionAdapter(OrderDetailActivity.this,mOrderDetailPayedActionList);

            mLvOrderAction.setAdapter(mOrderDetailPayedActionAdapter);

            mLvOrderAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    getOrderManager().setOnItemClickPayedAction(OrderDetailActivity.this,
                            mOrderDetailPayedActionList.get(position));
                }
            });
        }
    }

    private void onCancleOrder() {
        cancleOrder(mOrderId);
    }


    /**
     * Replaces whatever adapter and listener the action list had. A tap sends that row's pay code
     * to the confirm dialog.
     */
    private void setPayAdapter() {
        if (mLvOrderAction != null) {

            mPayWayNewAdapter = new PayWayNewAdapter(OrderDetailActivity.this, mPayWayList);
            mLvOrderAction.setAdapter(mPayWayNewAdapter);

            mLvOrderAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    confimPayOrder(mPayWayList.get(position).getCode());

                }
            });
        }


    }


    /**
     * 获取支付方式
     */
    private void getPayWays() {

        // The methods are cached application-wide. A null or empty cache triggers a fetch of the
        // "PAY" dictionary.
        mPayWayList = IDRApplication.getInstance().getPayWays();

        if (mPayWayList != null && mPayWayList.size() > 0) {
            setPayAdapter();
        } else {
            CustomerManagerControl.getUserManager().getDictionary(OrderDetailActivity.this, "PAY",

                    DictionaryInfo.class, true, new ManagerDataListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // A missing response or data object leaves the list null.
                            DictionaryInfo dictionaryInfo = (DictionaryInfo) data;
                            mPayWayList = (dictionaryInfo != null && dictionaryInfo.getData() != null)
                                    ? dictionaryInfo.getData().getDictionaryList() : null;
                            if (mPayWayList != null) {

                                setPayAdapter();
                            }

                            // The result is cached even when it is null, so a later call fetches
                            // again.
                            IDRApplication.getInstance().setPayWays(mPayWayList);
                        }

                        // On error no adapter is bound, and the list keeps its previous content.
                        @Override
                        public void onError(String error) {

                        }
                    }
            );
        }

    }

    private void confimPayOrder(final String payCode) {
        // Only submit proceeds to payment. Cancel does nothing.
        IDRDialog dialog = new IDRDialog(this, "您确定支付吗？", new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {
                payOrder(payCode);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setLeftTextContent("取消");
        dialog.setRightButtonText("确定");
        dialog.show();
    }


    private void payOrder(String payCode) {
        // The come-from tag is set only when this method creates the manager. The order id is set
        // on every call.
        if (mPayNewManager == null) {
            mPayNewManager = new PayNewManager(OrderDetailActivity.this);
            mPayNewManager.setPayActionComeFrom("pay_action_come_from_order_detail");
        }
        mPayNewManager.setOrderId(mOrderId);
        mPayNewManager.payV33(payCode);
    }


    @Override
    public Activity getPageActivity() {
        return this;
    }


    /**
     * Order-creation state is not used on this screen.
     */
    @Override
    public void changeOrderCreateState(boolean isOrder, int orderId) {

    }

    /**
     * Both outcomes show the message. Only success refetches the order, and it does so without a
     * loading dialog.
     */
    @Override
    public void payResultCallBack(boolean isSuccess, String showMsg) {

        //支付成功后刷新订单信息
        if (isSuccess) {
            showPayResultDialog(showMsg);
            requestOrderDetail(mOrderId, false);
        } else {
            showPayResultDialog(showMsg);
        }

    }

    /**
     * Creates the manager without the come-from tag. payOrder sets that tag only when it creates
     * the manager itself.
     */
    private PayNewManager getPayNewManager() {
        if (mPayNewManager == null) {
            mPayNewManager = new PayNewManager(OrderDetailActivity.this);
        }
        return mPayNewManager;
    }


    private OrderManager getOrderManager() {
        if (mOrderManager == null) {
            mOrderManager = new OrderManager();
        }
        return mOrderManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2006 with RESULT_OK is forwarded to the pay manager. super always runs.
        if (requestCode == 2006) {
                if (resultCode == Activity.RESULT_OK){
                    getPayNewManager().onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cancleOrder(int orderId) {
        // Non-positive ids are ignored. On success a toast is shown and the order is refetched;
        // errors are silent.
        if (orderId > 0) {
            CustomerManagerControl.getOrderManager().cancelOrderV33(this, orderId, OrderCancleInfo.class, true, new ManagerDataListener() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.show(OrderDetailActivity.this, "取消订单成功！");

                            if (mOrderId > 0) {
                                requestOrderDetail(mOrderId, true);
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    }
            );
        }
    }


    /**
     * Shows the message with only the confirm button. Neither callback does anything.
     */
    private void showPayResultDialog(String str) {
        IDRDialog dialog = new IDRDialog(this, str, new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {
            }

            @Override
            public void cancel() {

            }
        });
        dialog.hideLeftButton();
        dialog.setRightButtonText("确定");
        dialog.show();
    }

}
