/*
 * Shows the result of paying for a drug order by filling a success or failure layout from the
 * launching Intent's extras: order id, success flag, serialized order summary and pay-way name. On
 * failure the repay button lists payment channels in a bottom popup. The channels come from the
 * application-wide cache or, if that is empty, from the "PAY" dictionary request. Picking a
 * channel drives a lazily built PayHelper. Every way out (both back texts, the reminder dialog and
 * the hardware back key) goes through exitPage, which posts DrugPayFinishEvent before finishing.
 */
package cn.mivevex.customer.view.payresult;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.DrugPayFinishEvent;
import cn.mivevex.customer.popup.BottomPopupWindow;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PayResultDrugActivity extends BaseActivity implements View.OnClickListener, PayHelper.PayResultListener {

    @ViewInject(R.id.root)
    private ViewGroup rootView;
    @ViewInject(R.id.success_foot)
    private LinearLayout successFoot;
    @ViewInject(R.id.fail_foot)
    private LinearLayout failFoot;

    @ViewInject(R.id.imgV_pay_stats)
    private ImageView statusImage;
    @ViewInject(R.id.tv_pay_result_stats_des)
    private TextView statusText;
    @ViewInject(R.id.pay_success_des)
    private TextView payDesText;
    @ViewInject(R.id.pay_way_time)
    private TextView payWayTimeText;


    @ViewInject(R.id.imgV_photo)
    private ImageView photoImage;
    @ViewInject(R.id.drug_number)
    private TextView drugNumberText;
    @ViewInject(R.id.drug_type_tv)
    private TextView drugTypeText;
    @ViewInject(R.id.buy_acount)
    private TextView buyCountText;
    @ViewInject(R.id.total_price)
    private TextView totalPriceText;
    @ViewInject(R.id.freight_tv)
    private TextView freightText;


    @ViewInject(R.id.go_back_1)
    private TextView goBackText;
    @ViewInject(R.id.go_back_2)
    private TextView goBackAltText;

    @ViewInject(R.id.state)
    private TextView stateText;
    @ViewInject(R.id.urgent_drug_provide)
    private TextView urgentProvideText;
    @ViewInject(R.id.repay_btn)
    private TextView repayButton;

    /**
     * Read from the "paySuccess" extra, defaulting to false, so a missing extra shows the failure
     * layout.
     */
    private boolean paySuccess;//是否成功

    /********药房数据************/
    private CreateOrderDrugTempInfo orderDrugInfo;

    /**
     * Payment channels, filled only on the failure path; null or empty means they must be loaded
     * before the popup can open.
     */
    private ArrayList<DictionaryInfo.DictionaryList> dictionaryList;//支付渠道

    /**
     * Created on first use by getPayHelper, so it exists only once the user picks a channel or an
     * OK activity result arrives.
     */
    private PayHelper payHelper;//支付辅助类

    /**
     * Defaults to 0 when the "orderid" extra is absent; handed to PayHelper each time a channel is
     * picked.
     */
    private int orderId;//订单ID

    /**
     * Built on the first showPopup and reused afterwards, so its select listener is attached only
     * once.
     */
    private BottomPopupWindow drugPopup;


    /**
     * Kept as a field so the anonymous listener's onConfirm can dismiss it; each tap on the
     * reminder text replaces it with a new dialog.
     */
    ConfirmDialog reminderDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_pay_result;
    }

    @Override
    protected void initViews() {
        // Extras are read again on every call, which lets onNewIntent redraw the page for a new
        // payment just by calling initViews.
        orderId = getIntent().getIntExtra("orderid", 0);
        paySuccess = getIntent().getBooleanExtra("paySuccess", false);
        orderDrugInfo = (CreateOrderDrugTempInfo) getIntent().getSerializableExtra("createOrderDrugTempInfo");
        updateUi();
    }

    @Override
    protected void initData() {

    }


    private void updateUi() {
        if (!paySuccess) {
            successFoot.setVisibility(View.GONE);
            failFoot.setVisibility(View.VISIBLE);

            statusImage.setImageResource(R.mipmap.icon_pay_fail);
            statusText.setText("支付失败");
            payDesText.setText("请重新支付，以免耽误购药");
            stateText.setText("待付款");

            repayButton.setOnClickListener(this);
            // Takes the channels cached by the application; if the cache is null or empty, repay
            // falls back to loadDictionary.
            dictionaryList = IDRApplication.getInstance().getPayDictionaryList();
            goBackAltText.setOnClickListener(this);
        } else {
            failFoot.setVisibility(View.GONE);
            successFoot.setVisibility(View.VISIBLE);

            statusImage.setImageResource(R.mipmap.icon_pay_suncess);
            statusText.setText("支付成功");
            payDesText.setText("药房将尽快配送您的药材\n请耐心等待");

            stateText.setText("待发货");

            urgentProvideText.setOnClickListener(this);
            goBackText.setOnClickListener(this);
        }
        String payWayName = getIntent().getStringExtra("pay_way_name");
        // The time is taken when the page is drawn, so a redraw through onNewIntent shows a new
        // time.
        payWayTimeText.setText(payWayName + " : " + DateUtils.formatTime(System.currentTimeMillis()) );
        // The order summary extra is optional; without it the product rows keep their layout
        // defaults.
        if(orderDrugInfo != null){
            LogUtils.log("DrugPay", orderDrugInfo.toString());
            if(!TextUtils.isEmpty(orderDrugInfo.serviceDrugImageUrl)){
                ImageLoader.displayImage(R.mipmap.default_vedio, orderDrugInfo.serviceDrugImageUrl, photoImage);
            }
            drugNumberText.setText(" " + orderDrugInfo.everyDrugNumberCount + " ");
            // Concatenating with a string turns the value into text, so setText never takes a
            // number as a string resource id.
            drugTypeText.setText("" + orderDrugInfo.drugTypeName);
            buyCountText.setText(orderDrugInfo.realBuyCount + "副");
            totalPriceText.setText("￥" + orderDrugInfo.payPrices);
            freightText.setText("(含"+orderDrugInfo.getFreightOriginalPrice()+"元邮费)");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before initViews so getIntent returns the new extras; in the other
        // order the previous payment would be redrawn.
        setIntent(intent);
        initViews();
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_1:
            case R.id.go_back_2:
                exitPage();
                break;
            case R.id.urgent_drug_provide://催促发药
                String cuicuyaofang = getResources().getString(R.string.cuicuyaofang);
                // Confirm dismisses the dialog and then leaves, while cancel leaves directly, so
                // either choice closes the page.
                reminderDialog=new ConfirmDialog(this,cuicuyaofang, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        reminderDialog.dismiss();
                        exitPage();
                    }

                    @Override
                    public void onCancel() {
                        exitPage();
                    }
                });
                reminderDialog.setupDialog();
                reminderDialog.show();
                break;
            case R.id.repay_btn://重新付款
                repay();
                break;
        }
    }

    private void repay() {
        // Cached channels open the popup at once; otherwise they are fetched, and the popup opens
        // from the fetch callback.
        if (dictionaryList != null && dictionaryList.size() > 0) {//有支付方式
            showPopup();
        } else {
            loadDictionary();
        }
    }

    private void showPopup() {
        // Checked again because loadDictionary's success callback calls this method directly.
        if (dictionaryList != null && dictionaryList.size() > 0) {
            if (drugPopup == null) {
                drugPopup = new BottomPopupWindow(this);

                drugPopup.setOnSelectListener(new BottomPopupWindow.OnSelectListener() {
                    @Override
                    public void onSelect(String payWayCode, String payWayName) {
                        // Order id and pay way are set before pay, so the helper charges this
                        // order through the channel just picked.
                        getPayHelper().setOrderId(orderId);
                        getPayHelper().setPayWay(payWayCode, payWayName);
                        getPayHelper().pay(payWayCode);
                    }
                });

            }
            drugPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private PayHelper getPayHelper() {
        if (payHelper == null) {
            payHelper = new PayHelper(this);
            // Pay type 2 is fixed for this page; the other result pages use 7 and 1.
            payHelper.setPayType(2);
        }
        return payHelper;
    }


    private void loadDictionary() {
        // Skipped when channels are already known. If the request fails or returns an empty list,
        // no popup appears and the user can tap repay again to retry.
        if (dictionaryList == null || dictionaryList.size() <= 0) {
            ApiClient.getInstance().request(this, "PAY",
                    DictionaryInfo.class, true, new DataCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            dictionaryList = ((DictionaryInfo) data).getData().getDictionaryList();
                            if (dictionaryList != null && dictionaryList.size() > 0) {
                                // Stored application-wide so a later drug result page gets the
                                // channels in updateUi without a request.
                                IDRApplication.getInstance().setPayDictionaryList(dictionaryList);
                                showPopup();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
        }
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // Subscribers receive the event with true on every exit path, whatever the payment outcome
        // was.
        EventBus.getDefault().post(new DrugPayFinishEvent(true));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any OK result closes the channel popup. Only request 2006 is forwarded to PayHelper,
        // which getPayHelper creates here if needed.
        if (resultCode == RESULT_OK) {
            if (drugPopup != null) {
                drugPopup.dismiss();
            }
            if (requestCode == 2006) {
                getPayHelper().handleActivityResult(requestCode, resultCode, intent);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a dialog tracked by DialogStackUtils and leaves only when none is
            // showing; the key is consumed either way.
            if (DialogStackUtils.hasDialogShowing()) {
                DialogStackUtils.dismissDialog();
            } else {
                exitPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPayStatus(boolean success, String msg) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
