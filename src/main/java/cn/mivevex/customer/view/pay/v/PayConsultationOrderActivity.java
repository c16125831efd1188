/*
 * Shows a consultation order's detail screen and lets the user apply a coupon, pick a payment way
 * or run an order action. A ConsultationPresenterImpl is built in initViews and given this
 * activity as both its pay-action callback and its pay-result listener. initData reads where the
 * screen was opened from and asks the presenter to load the order either by consultation record id
 * or by order id. The overridden setters and callbacks fill the views from presenter data. The
 * single list view payActionList is shared: showActionList and onDictionaryLoaded each replace its
 * adapter and item-click listener, so whichever runs last decides what the list shows. Results
 * from the coupon picker (1125) and the pay helper (2006) come back through onActivityResult.
 */
package cn.mivevex.customer.view.pay.v;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.util.MoneyUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.OrderActionAdapter;
import cn.mivevex.customer.adapter.PaymentWayAdapter;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.coupon.presenter.CouponPresenter;
import cn.mivevex.customer.view.coupon.v.CouponsActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.presenter.OrderPresenter;
import cn.mivevex.customer.view.pay.presenter.impl.ConsultationPresenterImpl;
import cn.mivevex.customer.view.pay.m.CreateOrderTempInfo;
import cn.mivevex.customer.view.pay.v.contract.ActivityResultHandler;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class PayConsultationOrderActivity extends BaseActivity implements View.OnClickListener,
        PayHelper.PayResultListener,PayWayContract.PayActionCallback,ActivityResultHandler {

    @ViewInject(R.id.tv_back_icon)
    TextView backIcon;
    @ViewInject(R.id.title)
    TextView titleView;
    @ViewInject(R.id.tv_right_text_title)
    TextView rightTextTitle;
    //创建时间
    @ViewInject(R.id.tv_create_time)
    TextView createTime;
    //订单状态
    @ViewInject(R.id.tv_order_status)
    TextView orderStatus;
    //原价
    @ViewInject(R.id.tv_original_cost)
    TextView originalCost;
    //优惠券已抵用
    @ViewInject(R.id.tv_coupons_already)
    TextView couponsAlready;
    //优惠券减免多少钱
    @ViewInject(R.id.tv_coupon_value)
    TextView couponValue;
    //优惠券使用说明
    @ViewInject(R.id.tv_use_coupon_des)
    TextView useCouponDes;
    //优惠券小图标
    @ViewInject(R.id.imgV_coupon)
    ImageView couponImage;
    @ViewInject(R.id.rellayout_coupons)
    RelativeLayout couponsLayout;
    //总共的费用
    @ViewInject(R.id.tv_total_prices)
    TextView totalPrices;
    @ViewInject(R.id.lv_pay_action)
    InnerListView payActionList;


    /**
     * Payment-way adapter, rebuilt in onDictionaryLoaded each time the pay-way list arrives.
     */
    private PaymentWayAdapter dictionaryAdapter;

    /**
     * Order-action adapter, rebuilt in showActionList. Its item-click listener reads items through
     * this field, so the field must match the adapter set on the list alongside it.
     */
    private OrderActionAdapter actionAdapter;
    /**
     * Created in initViews. initData dereferences it without a null check, so initViews must run
     * before initData.
     */
    private OrderPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_consultation;
    }

    @Override
    protected void initViews() {
        presenter = new ConsultationPresenterImpl(this);
        // Registering this activity for both roles lets payment-way and pay-result events reach
        // the overrides below.
        presenter.setPayActionCallback((PayWayContract.PayActionCallback) this);
        presenter.setPayResultListener((PayHelper.PayResultListener) this);
        titleView.setText("");
        backIcon.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // If the extra matches neither known value, neither load starts and the screen keeps its
        // empty views.
        String key_come_from = getIntent().getStringExtra("key_consultant_page_come_from");
        presenter.setComeFrom(key_come_from);
        if (TextUtils.equals(presenter.getComeFrom(),"value_consultant_page_come_from_messge")) {
            backIcon.setText("");
            // A missing extra becomes record id 0, which is passed to the presenter unchanged.
            presenter.setConsultantRecordId(getIntent().getIntExtra("consultantRecordId", 0));
            presenter.loadOrderByRecordId(this);
        }else if(TextUtils.equals(presenter.getComeFrom(),"value_consultant_page_come_from_order_liset")){
            backIcon.setText("");
            presenter.setOrderId(getIntent().getIntExtra("orderid", 0));
            // Passes true on the first load; onPayResult reloads with false.
            presenter.loadOrderDetail(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The coupon row only reaches this switch after updateCouponView attaches the listener.
        // The right title only reaches it after setRightTitleVisible(1).
        switch (v.getId()) {
            case R.id.rellayout_coupons:
                openCoupons();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                onRightTitleClick();
                break;
        }
    }

    @Override
    public void setCreateTime(long date) {
        // A zero or negative timestamp leaves the previous text in place.
        if (createTime != null && date > 0) {
            createTime.setText(DateUtils.formatDateTime(date));
        }
    }

    @Override
    public void setOrderStatus(int currentStatus, String orderStatusDesc) {
        if (orderStatus != null && !TextUtils.isEmpty(orderStatusDesc)) {
            orderStatus.setText(orderStatusDesc);
            // Statuses 2 and 3 get the follow_up_important_btn colour; every other status, and any
            // later change, gets follow_up_important_text.
            if(currentStatus == 2 || currentStatus == 3){
                orderStatus.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
            }else{
                orderStatus.setTextColor(getResources().getColor(R.color.follow_up_important_text));
            }
        }
    }

    @Override
    public void setOriginalCost(double originalPrice) {
        if (originalCost != null) {
            // Plain double-to-string conversion, so 30 shows as "30.0" and 12.5 as "12.5".
            originalCost.setText(originalPrice + "");
        }
    }

    @Override
    public void setTotalPrice(double totalPrice) {
        if(presenter != null && totalPrices != null){
            totalPrices.setText(totalPrice + "");
            // Only order status 1 gets the button colour and a fake-bold total. The else branch
            // resets both, so a reused view does not keep the bold style.
            if (presenter.getOrderStatus() == 1) {
                totalPrices.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
                totalPrices.getPaint().setFakeBoldText(true);
            } else {
                totalPrices.setTextColor(getResources().getColor(R.color.follow_up_important_text));
                totalPrices.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void updateCouponView() {
       if(presenter != null) {
           // Any status other than -1 hides the coupon picker and shows the amount already
           // discounted. Only status -1 shows the picker and attaches the click listener to
           // couponsLayout.
           if (presenter.getOrderStatus() != -1) {
               if(couponImage != null) {
                   couponImage.setVisibility(View.GONE);
               }
               if (couponValue != null) {
                   couponValue.setVisibility(View.GONE);
               }
               if (couponsAlready != null) {
                   couponsAlready.setVisibility(View.VISIBLE);
                   updateCouponInfo();
               }
           } else {
               if(couponsAlready != null) {
                   couponsAlready.setVisibility(View.GONE);
               }
               if(couponImage != null) {
                   couponImage.setVisibility(View.VISIBLE);
                   couponsLayout.setOnClickListener(this);
               }
               if (couponValue != null) {
                   couponValue.setVisibility(View.VISIBLE);
                   if(presenter.getOrderDetail() != null){
                   }
               }

           }
       }
    }

    /**
     * Fills the "already used" label with MoneyUtil.subtract(originalPrice, price) and the
     * description of the first coupon in couponList. Without an order detail the label reads "0.0"
     * and the description is an empty string.
     */
    private void updateCouponInfo() {
        if (couponsAlready != null) {
            double discountMoney = 0.0;
            String couponDesc = "";
            if(presenter != null && presenter.getOrderDetail() != null) {
                discountMoney = MoneyUtil.subtract(presenter.getOrderDetail().originalPrice, presenter.getOrderDetail().price);
                if(presenter.getOrderDetail().couponList != null && presenter.getOrderDetail().couponList.size() >0){
                    couponDesc = CouponPresenter.getCouponDesc(presenter.getOrderDetail().couponList.get(0));
                }
            }
            couponsAlready.setText("" + discountMoney);
            setCouponDes(couponDesc);
        }
    }

    @Override
    public void setCouponValue(double couponValueStr) {
        if (couponValue != null) {
            couponValue.setText(couponValueStr + "");
        }
    }

    @Override
    public void setCouponDes(String couponDesStr) {
        // A null description leaves the old text; an empty string clears it.
        if (useCouponDes != null && couponDesStr != null) {
            useCouponDes.setText(couponDesStr);
        }
    }

    @Override
    public void setRightTitleVisible(int visible) {
       // Only exactly 1 shows the right title and makes it clickable. Any other value hides it and
       // removes the listener, so onRightTitleClick cannot fire.
       if(visible == 1){
           if(rightTextTitle != null) {
               rightTextTitle.setVisibility(View.VISIBLE);
               rightTextTitle.setText("");
               rightTextTitle.setOnClickListener(this);
           }
       }else{
           if(rightTextTitle != null) {
               rightTextTitle.setText("");
               rightTextTitle.setOnClickListener(null);
               rightTextTitle.setVisibility(View.GONE);
           }
       }
    }

    @Override
    public void showActionList() {
        // Nothing is built until the order detail has loaded.
        if(presenter != null && presenter.getOrderDetail() != null && payActionList != null) {
              // Each call makes a fresh adapter over presenter.getActionList(), replacing any
              // payment-way adapter already on the list.
              actionAdapter = new OrderActionAdapter(this,presenter.getActionList());
              payActionList.setAdapter(actionAdapter);
              payActionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      OrderDetailPayedActionInfo action = (OrderDetailPayedActionInfo) actionAdapter.getItem(position);
                      if (action != null) {
                          // When opened from the message entry, action type 4 just closes the
                          // screen. Every other case goes to the presenter's action handler.
                          if(TextUtils.equals("value_consultant_page_come_from_messge",presenter.getComeFrom()) && action.actionType == 4){
                              finish();
                          }else {
                             if(presenter != null){
                                 presenter.getActionHandler().handleAction(PayConsultationOrderActivity.this,action);
                             }
                          }
                      }
                  }
              });
        }
    }

    private void openCoupons() {
          // Without consultation temp info there is nothing to price coupons against, so a
          // date_erro toast is shown instead.
          if(presenter == null || presenter.getConsultationTempInfo() == null){
              ToastUtils.show(this, R.string.date_erro);
          }else {
              // The discount is reset before the temp info is wrapped in CreateOrderTempInfo. The
              // picker's answer returns under request code 1125.
              presenter.getConsultationTempInfo().resetDiscountMoney();
              CreateOrderTempInfo createOrderTempInfo = new CreateOrderTempInfo();
              createOrderTempInfo.setOrderConsultationTempInfo(presenter.getConsultationTempInfo());
              Intent intent = new Intent(this, CouponsActivity.class);
              intent.putExtra("coupons_can_select", true);
              intent.putExtra("createOrderTempInfo", createOrderTempInfo);
              startActivityForResult(intent, 1125);
          }
    }

    /**
     * Only onConfirm acts: it pays the order with the chosen payment-way code. Cancelling does
     * nothing.
     */
    private void showActionConfirm(final String actionCode) {
        ConfirmDialog dialog = new ConfirmDialog(this, "",
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        if (presenter != null) {
                            presenter.payOrder(PayConsultationOrderActivity.this,actionCode);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.setLeftButtonText("");
        dialog.setRightButtonText("");
        dialog.show();
    }

    private void onRightTitleClick(){
         if(presenter != null){
             presenter.handleRightTitleAction(this);
         }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1125:
               if (resultCode == Activity.RESULT_OK && data != null) {
                    // The selected coupons are stored first and the price is recomputed from them
                    // afterwards.
                    ArrayList coupons = (ArrayList) data.getSerializableExtra("select_coupons_key");
                    presenter.setSelectedCoupons(coupons);
                    presenter.updateCouponPrice();
                }
                break;
            case 2006:
                // Request 2006 is forwarded to the PayHelper only on RESULT_OK. Canceled or failed
                // results are not passed on.
                if(resultCode == Activity.RESULT_OK && presenter != null && presenter.getPayHelper() != null){
                    presenter.getPayHelper().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        // super runs after the switch for every request code, including unhandled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPayResult(boolean paySuccess, String resultMessage) {
        // Both outcomes show the message. Success always reloads the order; failure reloads only
        // when the status is not 1.
        if (paySuccess) {
            showDialog(resultMessage);

            if (presenter != null) {
                presenter.loadOrderDetail(this, false);
            }
        } else {
            showDialog(resultMessage);
            if (presenter != null && presenter.getOrderStatus() != 1 && presenter != null) {
                presenter.loadOrderDetail(this, false);
            }
        }
    }

    /**
     * Single-button notice whose confirm and cancel handlers do nothing; it only displays the
     * message.
     */
    public void showDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(this, message, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setSingleButton();
        dialog.setRightButtonText("");
        dialog.show();
    }

    @Override
    public void onDictionaryLoaded() {
        // Requires the pay-way list to be non-null; otherwise the action list set by
        // showActionList stays in place.
        if(presenter != null && presenter.getPayWayPresenter() != null && presenter.getPayWayPresenter().getPayWayList() != null && payActionList != null) {
            dictionaryAdapter = new PaymentWayAdapter(this, presenter.getPayWayPresenter().getPayWayList());
            payActionList.setAdapter(dictionaryAdapter);
            payActionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bounds check protects against a list that changed size after the adapter
                    // was built. The element is cast to DictionaryInfo.DictionaryList, and its
                    // code goes to the confirm dialog.
                    if(presenter.getPayWayPresenter() != null && presenter.getPayWayPresenter().getPayWayList().size() > position) {
                        showActionConfirm(((DictionaryInfo.DictionaryList) presenter.getPayWayPresenter().getPayWayList().get(position)).getCode());
                    }
                }
            });
        }
    }
}
