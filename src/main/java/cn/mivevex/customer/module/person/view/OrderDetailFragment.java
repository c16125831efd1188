/*
 * Shows one drug order and lets the user act on it according to its state. newInstance stores the
 * order id in the arguments, and initData passes that id to the presenter and asks it to load the
 * order. The presenter answers through the OrderDetailView callbacks: showOrder fills every
 * section through bindOrder, while the other show methods update the state label and buttons after
 * payment, cancellation, refund or receipt. Button clicks go through onClick to the presenter,
 * some only after a confirm or reason dialog. Any of these state changes sets orderFinished, which
 * onBackPressed turns into an OK result so that the list that opened this screen reloads.
 */
package cn.mivevex.customer.module.person.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.pay.view.PayFailFragment;
import cn.mivevex.customer.module.pay.view.PaySuccessFragment;
import cn.mivevex.customer.module.person.m.DrugOrderInfo;
import cn.mivevex.customer.module.person.presenters.DrugOrderPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.DrugOrderContract;
import cn.mivevex.customer.widget.RefundReasonDialog;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.dialog.ConfirmDialogListener;
import com.pelnevel.core.utils.DateUtil;
import com.pelnevel.core.utils.TextViewUtil;
import com.pelnevel.core.util.ToastUtil;

public class OrderDetailFragment extends BaseTitleFragment<DrugOrderPresenter> implements DrugOrderContract.OrderDetailView {

    /**
     * This factory must be used to create the fragment: initData reads orderId from these
     * arguments, and without them getArguments returns null and that read throws.
     */
    public static OrderDetailFragment newInstance(int orderId) {
        Bundle args = new Bundle();
        args.putInt("orderId", orderId);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Bind(R.id.create_time_tv) TextView mCreateTimeTv;
    @Bind(R.id.state_tv) TextView mStateTv;
    @Bind(R.id.apply_refund_tv) TextView mApplyRefundTv;
    @Bind(R.id.cancel_order_tv) TextView mCancelOrderTv;
    @Bind(R.id.pay_count_down_tv) TextView mPayCountDownTv;
    @Bind(R.id.confirm_receipt_tv) TextView mConfirmReceiptTv;

    /**
     * Single handler for all five clickable views, dispatched by id.
     */
    @OnClick({R.id.cancel_order_tv, R.id.pay_count_down_tv, R.id.apply_refund_tv, R.id.confirm_receipt_tv, R.id.show_more_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_order_tv:
                showCancelDialog();
                break;
            case R.id.pay_count_down_tv:
                presenter.payOrder();
                break;
            case R.id.apply_refund_tv:
                showRefundDialog();
                break;
            case R.id.confirm_receipt_tv:
                presenter.confirmReceipt();
                break;
            case R.id.show_more_tv:
                // Toggles on the current flag; the button stays visible only when the list has
                // more than maxVisibleDrugs rows (see collapseDrugList).
                if (drugListCollapsed) {
                    expandDrugList();
                } else {
                    collapseDrugList();
                }
                break;
        }
    }

    /**
     * Created on first use and then reused. Confirming calls the presenter's cancelOrder;
     * dismissing does nothing.
     */
    ConfirmDialog confirmDialog;
    private void showCancelDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext(), "确定取消此订单？", new ConfirmDialogListener() {
                @Override public void onConfirm() {
                    presenter.cancelOrder();
                }

                @Override public void onCancel() {
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Created once on first use, with its confirm listener from
     * OrderDetailTextListener.create(this); reset is called before each show.
     */
    RefundReasonDialog refundDialog;

    private void showRefundDialog() {
        if (refundDialog == null) {
            refundDialog = new RefundReasonDialog(getContext());
            refundDialog.setOnConfirmListener(OrderDetailTextListener.create(this));
            refundDialog.reset();
            refundDialog.show();
        }
        refundDialog.reset();
        refundDialog.show();
    }

    /**
     * A null or empty reason only shows a toast asking for one and leaves the dialog open.
     * Otherwise the dialog closes and the presenter gets applyRefund with the reason. refundDialog
     * must already exist, which holds once showRefundDialog has run.
     */
    void onReasonSelected(String reason) {
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(getContext(), "请填写退款理由");
        } else {
            refundDialog.dismiss();
            presenter.applyRefund(reason);
        }
    }

    @Bind(R.id.drug_num_tv) TextView mDrugNumTv;
    @Bind(R.id.drug_list_layout) LinearLayout mDrugListLayout;
    @Bind(R.id.has_more_hint_tv) TextView mHasMoreHintTv;
    @Bind(R.id.show_more_tv) TextView mShowMoreTv;
    @Bind(R.id.has_more_layout) LinearLayout mHasMoreLayout;

    @Bind(R.id.drug_type_tv) TextView mDrugTypeTv;
    @Bind(R.id.recommend_drug_num_tv) TextView mRecommendDrugNumTv;
    @Bind(R.id.drug_type_extra_cost_tv) TextView mDrugTypeExtraCostTv;

    @Bind(R.id.address_name_tv) TextView mAddressNameTv;
    @Bind(R.id.address_phone_tv) TextView mAddressPhoneTv;
    @Bind(R.id.address_tv) TextView mAddressTv;

    @Bind(R.id.drug_price_tv) TextView mDrugPriceTv;
    @Bind(R.id.cost_price_layout) View mCostPriceLayout;
    @Bind(R.id.cost_price_tv) TextView mCostPriceTv;

    @Bind(R.id.service_price_layout) View mServicePriceLayout;
    @Bind(R.id.service_price_tv) TextView mServicePriceTv;

    @Bind(R.id.freight_tv) TextView mFreightTv;
    @Bind(R.id.total_price_tv) TextView mTotalPriceTv;

    /**
     * Number of drug rows shown while collapsed. With 8 drugs, rows 0 to 4 stay visible and rows 5
     * to 7 are hidden.
     */
    private final int maxVisibleDrugs = 5;

    @Override protected void initViews() {
        createComponent().inject(this);
    }

    /**
     * The id is set on the presenter first, and only then is loadOrderDetail requested.
     */
    @Override protected void initData() {
        mTitleTv.setText("订单详情");
        presenter.setOrderId(getArguments().getInt("orderId"));
        presenter.loadOrderDetail();
    }

    @Override public void showOrder(DrugOrderInfo.DrugOrder order) {
        bindOrder(order);
    }

    // set when the order state changes, so the list is refreshed on return
    private boolean orderFinished;

    /**
     * Shows the refunding state and removes the refund button so it cannot be pressed again;
     * orderFinished makes the list reload on return.
     */
    @Override public void showRefunding() {
        mStateTv.setText("退款中");
        mApplyRefundTv.setVisibility(View.GONE);
        orderFinished = true;
    }

    /**
     * Hides both the pay and cancel buttons, which bindOrder shows only for state 1. showCancelled
     * reuses this method, so a cancelled order also reads as trade closed.
     */
    @Override public void showClosed() {
        mStateTv.setText("交易关闭");
        mPayCountDownTv.setVisibility(View.GONE);
        mCancelOrderTv.setVisibility(View.GONE);
        orderFinished = true;
    }

    /**
     * Mirrors state 7 in bindOrder, including the green color, and hides the confirm-receipt
     * button that state 3 shows.
     */
    @Override public void showTradeSuccess() {
        mStateTv.setText("交易成功");
        mStateTv.setTextColor(getContext().getResources().getColor(R.color.txt_green_state_success));
        mConfirmReceiptTv.setVisibility(View.GONE);
        orderFinished = true;
    }

    @Override public void showCancelled() {
        showClosed();
    }

    /**
     * The countdown text is written onto the pay button itself; for example, a time of "14:59"
     * gives "付款 14:59".
     */
    @Override public void showCountDown(String time) {
        mPayCountDownTv.setText("付款 " + time);
    }

    /**
     * startWithPop replaces this screen with the success page instead of stacking on top of it,
     * and the list fragment's class name is passed along to that page.
     */
    @Override public void showPaySuccess() {
        orderFinished = true;
        startWithPop(PaySuccessFragment.newInstance("订单结算", getString(R.string.solution_pay_success), OrderListFragment.class.getName()));
    }

    /**
     * A count of zero or less does nothing; otherwise the failure page is pushed on top of this
     * one, together with the count.
     */
    @Override public void showPayFail(int count) {
        if (count > 0) {
            start(PayFailFragment.newInstance("订单结算", getString(R.string.solution_pay_fail), getString(R.string.solution_pay_success), count, OrderListFragment.class.getName()));
        }
    }

    // true while the drugs beyond the first few are hidden
    private boolean drugListCollapsed;

    /**
     * Fills every section from the order. The state switch maps codes 1 to 7 to labels and shows
     * only the buttons that state allows; any other code leaves the label as it was. This method
     * only ever makes buttons visible and never hides them.
     */
    private void bindOrder(DrugOrderInfo.DrugOrder order) {
        mCreateTimeTv.setText("下单时间：" + DateUtil.formatDateTime(order.createTime));
        switch (order.state) {
            case 1:
                mStateTv.setText("待付款");
                mCancelOrderTv.setVisibility(View.VISIBLE);
                mPayCountDownTv.setVisibility(View.VISIBLE);
                // Only unpaid orders start the payment countdown, which is given the order's
                // creation time.
                presenter.startCountdown(order.createTime);
                break;
            case 2:
                mStateTv.setText("待发货");
                mApplyRefundTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                mStateTv.setText("待收货");
                mConfirmReceiptTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                mStateTv.setText("退款中");
                break;
            case 5:
                mStateTv.setText("退款成功");
                break;
            case 6:
                mStateTv.setText("交易关闭");
                break;
            case 7:
                mStateTv.setText("交易成功");
                mStateTv.setTextColor(getContext().getResources().getColor(R.color.txt_green_state_success));
                break;
        }

        if (order.drugList != null) {
            // Gives the number of drugs and the number of doses; for example, 8 drugs and a
            // buyNumber of 3 give "共8味药 共3副".
            mDrugNumTv.setText("共" + order.drugList.size() + "味药 共" + order.buyNumber + "副");
        }
        // The flag is cleared before rebuilding so that collapseDrugList below, which returns
        // early when already collapsed, evaluates the fresh rows. removeAllViews stops rows from
        // an earlier bind from piling up.
        drugListCollapsed = false;
        mDrugListLayout.removeAllViews();
        if (order.drugList != null) {
            for (DrugOrderInfo.DrugList item : order.drugList) {
                addDrugItem(mDrugListLayout, item);
            }
        }
        collapseDrugList();

        TextViewUtil.setText(mDrugTypeTv, order.drugTypeName);
        mRecommendDrugNumTv.setText("医生建议购买" + order.buyNumber + "副药");
        if (order.honeyPrice > 0.00) {
            mDrugTypeExtraCostTv.setVisibility(View.VISIBLE);
            mDrugTypeExtraCostTv.setText("注：因丸剂需加入蜂蜜制作，将加收" + order.honeyPrice + "元的成本费用");
        }
        TextViewUtil.setText(mAddressNameTv, order.addressName);
        TextViewUtil.setText(mAddressPhoneTv, order.addressPhone);
        // The address line is set only when province, city and area are all present, and the parts
        // are joined with no separators.
        if (order.province != null && order.city != null && order.area != null) {
            TextViewUtil.setText(mAddressTv, order.province.provinceName + order.city.cityName + order.area.areaName + order.address);
        }

        mDrugPriceTv.setText("￥" + order.drugPrice);
        // The cost row shows its amount when the cost is positive and is otherwise hidden
        // entirely. The service row below instead toggles visibility both ways and always sets its
        // text.
        if (order.costPrice > 0.00) {
            mCostPriceTv.setText("￥" + order.costPrice);
        } else {
            mCostPriceLayout.setVisibility(View.GONE);
        }
        mServicePriceLayout.setVisibility(order.servicePrice > 0.00 ? View.VISIBLE : View.GONE);
        mServicePriceTv.setText("￥" + order.servicePrice);
        mFreightTv.setText("￥" + order.freight);
        mTotalPriceTv.setText("总价：¥" + order.totalPrice);
    }

    /**
     * Inflates one row per drug and appends it, so each child's index in mDrugListLayout matches
     * the drug's position in drugList, which the collapse logic relies on. Amount and unit are
     * joined directly, so 10 and "g" give "10g", and the price is shown per gram.
     */
    private void addDrugItem(LinearLayout container, DrugOrderInfo.DrugList item) {
        View layout = View.inflate(getContext(), R.layout.item_drug_info1, null);
        TextView nameTv = (TextView) layout.findViewById(R.id.name_tv);
        TextView amountTv = (TextView) layout.findViewById(R.id.amount_tv);
        TextView priceTv = (TextView) layout.findViewById(R.id.price_tv);

        TextViewUtil.setText(nameTv, item.name);
        TextViewUtil.setText(amountTv, item.amount + item.unit);
        priceTv.setText("￥" + item.price + "/g");

        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does nothing when the list is already collapsed. With more than maxVisibleDrugs rows, it
     * hides every row from index maxVisibleDrugs on, shows the hint and sets the button's label.
     * With five rows or fewer, it hides both the hint and the button and leaves the flag false, so
     * the toggle never appears.
     */
    private void collapseDrugList() {
        if (!drugListCollapsed) {
            if (mDrugListLayout.getChildCount() > maxVisibleDrugs) {
                drugListCollapsed = true;
                for (int i = maxVisibleDrugs; i < mDrugListLayout.getChildCount(); i++) {
                    mDrugListLayout.getChildAt(i).setVisibility(View.GONE);
                }
                mHasMoreHintTv.setVisibility(View.VISIBLE);
                mShowMoreTv.setText("查看全部药方");
            } else {
                mHasMoreHintTv.setVisibility(View.GONE);
                mShowMoreTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses collapseDrugList by showing every row. The hint becomes INVISIBLE rather than GONE,
     * so it keeps its space, and the button gets its collapse label.
     */
    private void expandDrugList() {
        if (drugListCollapsed) {
            for (int i = 0; i < mDrugListLayout.getChildCount(); i++) {
                mDrugListLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            drugListCollapsed = false;
            mHasMoreHintTv.setVisibility(View.INVISIBLE);
            mShowMoreTv.setText("收起");
        }
    }

    /**
     * The OK result is set before the base class handles back, so the opener receives it;
     * OrderListFragment reloads on that result for request 2003.
     */
    @Override public boolean onBackPressed() {
        if (orderFinished) {
            setFragmentResult(Activity.RESULT_OK, new Bundle());
        }
        return super.onBackPressed();
    }
}
