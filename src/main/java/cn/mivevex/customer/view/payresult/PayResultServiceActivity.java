/*
 * Shows the result of paying for a service order with one action view whose role depends on the
 * outcome: after success it leaves the page, after failure it restarts payment. initViews and
 * initData read the "paySuccess" and "orderid" extras and set the texts; onNewIntent replaces the
 * Intent and reruns both. Repaying loads channels from the "PAY" dictionary request, shows them in
 * a bottom popup and hands the pick to a lazily built PayHelper of pay type 1. Leaving by the back
 * text, the success action or the back key posts CloseEvent2 before finishing.
 */
package cn.mivevex.customer.view.payresult;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.popup.BottomPopupWindow;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PayResultServiceActivity extends BaseActivity implements
        View.OnClickListener, PayHelper.PayResultListener {

    @ViewInject(R.id.root)
    private ViewGroup rootView;

    @ViewInject(R.id.tv_back)
    private TextView backText;
    @ViewInject(R.id.tv_pay_des)
    private TextView payDesText;
    @ViewInject(R.id.tv_pay_des_than)
    private TextView payDesThanText;
    @ViewInject(R.id.imgV_pay_stats)
    private ImageView statusImage;
    @ViewInject(R.id.imgV_action)
    private TextView actionText;

    private boolean paySuccess;//是否成功

    /**
     * Starts null and is never filled from the application cache on this page, so the first repay
     * always goes through loadDictionary.
     */
    private ArrayList<DictionaryInfo.DictionaryList> dictionaryList;// 支付渠道

    private PayHelper payHelper;// 支付辅助类

    /**
     * Read from the Intent only on the failure path; after a success it keeps its previous value,
     * which is 0 at first.
     */
    private int orderId;// 订单ID

    /**
     * Built on the first showPopup and reused, so its select listener is attached once.
     */
    private BottomPopupWindow popup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result_service;
    }

    @Override
    protected void initViews() {
        backText.setText("取消");
        backText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        paySuccess = getIntent().getBooleanExtra("paySuccess", false);
        if (paySuccess) {
            statusImage.setImageResource(R.mipmap.icon_pay_suncess);
            payDesText.setText("很高兴，您的订单支付成功");
            payDesThanText.setText("现在开始");
            actionText.setText(R.string.ask_for_doctor);
        } else {
            // A missing "orderid" extra gives 0, which is passed on to PayHelper unchanged.
            orderId = getIntent().getIntExtra("orderid", 0);
            statusImage.setImageResource(R.mipmap.icon_pay_fail);
            payDesText.setText("很遗憾，您的订单支付失败");
            payDesThanText.setText("不过可以");
            actionText.setText(R.string.pay_again);
        }
        // setOnClickListener replaces any earlier listener, so repeated calls from onNewIntent do
        // not stack handlers.
        actionText.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Intent must be replaced before initData runs, or the old extras would decide the
        // state.
        setIntent(intent);
        initViews();
        initData();
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes the popup; only request 2006 goes to PayHelper, which is created on
        // demand.
        if (resultCode == RESULT_OK) {
            if (popup != null) {
                popup.dismiss();
            }
            if (requestCode == 2006) {
                getPayHelper().handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitPage();
                break;
            case R.id.imgV_action:
                // The meaning of the action view follows paySuccess as set by the latest initData,
                // so a redraw through onNewIntent can switch it.
                if (paySuccess) {
                    exitPage();
                } else {
                    repay();
                }
                break;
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

    /**
     * 退出页面
     */
    private void exitPage() {
        // Subscribers receive CloseEvent2 with true on every exit, whether the payment succeeded
        // or not.
        EventBus.getDefault().post(new CloseEvent2(true));
        finish();
    }

    private void repay() {
        // With channels in memory the popup opens at once; otherwise it opens from
        // loadDictionary's callback.
        if (dictionaryList != null && dictionaryList.size() > 0) {// 有支付方式
            showPopup();
        } else {
            loadDictionary();
        }
    }

    private void showPopup() {
        // Checked again because the fetch callback calls this method directly.
        if (dictionaryList != null && dictionaryList.size() > 0) {
            if (popup == null) {
                popup = new BottomPopupWindow(this);

                popup.setOnSelectListener(new BottomPopupWindow.OnSelectListener() {
                    @Override
                    public void onSelect(String payWayCode, String payWayName) {
                        // Order id and pay way must be set before pay, so the charge targets this
                        // order through the channel just picked.
                        getPayHelper().setOrderId(orderId);
                        getPayHelper().setPayWay(payWayCode, payWayName);
                        getPayHelper().pay(payWayCode);
                    }
                });

            }
            popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private PayHelper getPayHelper() {
        if (payHelper == null) {
            payHelper = new PayHelper(this);
            // Pay type 1 is fixed for this page, compared with 2 for drug orders and 7 for plan
            // orders.
            payHelper.setPayType(1);
        }
        return payHelper;
    }

    private void loadDictionary() {
        // Skipped when channels are already held. A failed request or an empty list shows nothing,
        // so the user must tap the action again to retry.
        if (dictionaryList == null || dictionaryList.size() <= 0) {
            ApiClient.getInstance().request(this,
                    "PAY",
                    DictionaryInfo.class, true,
                    new DataCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            dictionaryList = ((DictionaryInfo) data).getData().getDictionaryList();
                            if (dictionaryList != null
                                    && dictionaryList.size() > 0) {
                                // Shared with other pages through the application, while this page
                                // keeps using its own field.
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

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPayStatus(boolean success, String msg) {
    }
}
