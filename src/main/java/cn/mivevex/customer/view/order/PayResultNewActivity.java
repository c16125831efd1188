/*
 * Shows the outcome of an order payment and fills either a failure or a success layout from the
 * launching intent's extras: order id, paySuccess flag, submitted order request and pay way name.
 * After a failure, the repay button opens a pay-way popup. The pay ways come from the application
 * cache, or from the PAY dictionary request when that cache is empty. The chosen channel is handed
 * to a PayNewManager that is created on first use. onNewIntent reruns initView so a reused
 * instance shows the new result, and every exit posts a PayFinishCloseActivityEvent before
 * finishing.
 */
package cn.mivevex.customer.view.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.utils.DialogUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.eventbus.PayFinishCloseActivityEvent;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.OrderSubmitRequest;
import cn.mivevex.customer.popwindow.PayWayWindow;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付结果界面
 */
public class PayResultNewActivity extends BaseActivity implements IPayActivityView, View.OnClickListener {
    /**
     * Anchor view for the pay-way popup, which is shown at its bottom.
     */
    @ViewInject(R.id.root)
    private ViewGroup root;

    @ViewInject(R.id.go_back_1)
    private TextView goBack1;

    @ViewInject(R.id.fail_foot)
    private LinearLayout failFootLl;//失败
    @ViewInject(R.id.success_foot)
    private LinearLayout successFootLl;//成功
    @ViewInject(R.id.repay_btn)
    private TextView repayTv;
    @ViewInject(R.id.go_back_2)
    private TextView goBack2;
    @ViewInject(R.id.pic_fl)
    private FrameLayout picFl;
    @ViewInject(R.id.imgV_photo)
    private ImageView imgVPhoto;//药方
    @ViewInject(R.id.total_price)
    private TextView totalPriceTv;//药方价格
    @ViewInject(R.id.drug_number)
    private TextView drugNumberTv;//药品数量
    @ViewInject(R.id.buy_acount)
    private TextView buyAcountTv;//购买数量
    @ViewInject(R.id.freight_tv)
    private TextView freightTv;//邮费
    @ViewInject(R.id.state)
    private TextView state;//取药状态
    /**
     * This field and urgentDrugProvide are bound to the same view id, so both refer to one view.
     */
    @ViewInject(R.id.urgent_drug_provide)
    private TextView urgentDrugProvideTv;
    @ViewInject(R.id.urgent_drug_provide)
    private TextView urgentDrugProvide;//极速取药
    @ViewInject(R.id.pay_success_des)
    private TextView paySuccessDes;//和取药相关提示信息
    @ViewInject(R.id.imgV_pay_stats)
    private ImageView mImgVPayStats;//图片
    @ViewInject(R.id.tv_pay_result_stats_des)
    private TextView mTvPayStatsDes;//支付结果描述
    @ViewInject(R.id.drug_type_tv)
    private TextView drugTypeTv;//药品类型
    @ViewInject(R.id.pay_way_time)
    private TextView payWayTimeTv;//支付方式
    private HashMap<String, String> drugInfo;
    /**
     * Passed to PayNewManager each time the user submits a new pay way.
     */
    private int mOrderId;
    private boolean paySuccess;//支付是否成功
    private OrderSubmitRequest mOrderSubmitRequest;
    private PayNewManager mPayNewManager;
    private PayWayWindow payWayWindow;
    /**
     * Loaded only on the failure path; stays null after a success.
     */
    private ArrayList<DictionaryInfo.DictionaryList> payWays;
    /**
     * Kept as a field so the anonymous submit callback can dismiss the dialog it belongs to;
     * replaced on each click.
     */
    IDRDialog dialog;
    @Override
    protected int initLayout() {
        return R.layout.activity_drug_pay_result;
    }

    @Override
    protected void initView() {
        LogUtils.d("ZhiQi","PayResultNewActivity initView");
        // Falls back to 0 when the extra is absent.
        mOrderId = getIntent().getIntExtra("orderid", 0);
        // A missing extra is treated as a failed payment.
        paySuccess = getIntent().getBooleanExtra("paySuccess", false);//支付是否成功
        // May be null; setView then leaves the order detail views untouched.
        mOrderSubmitRequest = (OrderSubmitRequest) getIntent().getSerializableExtra("key_order_submit_request");//订单实体类
        setView();
    }

    @Override
    protected void initData() {

    }

    /**
     * 处理资源
     */
    private void setView() {
        // Only the failure branch wires the repay and go_back_2 buttons, and only the success
        // branch wires go_back_1 and the fast pickup text.
        if (!paySuccess) {//支付失败
            successFootLl.setVisibility(View.GONE);
            failFootLl.setVisibility(View.VISIBLE);
            mImgVPayStats.setImageResource(R.mipmap.refuse_refund);
            mTvPayStatsDes.setText("支付失败");
            paySuccessDes.setText("请重新支付，以免耽误购药");
            state.setText("待付款");
            repayTv.setOnClickListener(this);
            // May be null or empty; rePayAgain then fetches the list from the server instead.
            payWays = IDRApplication.getInstance().getPayWays();
            goBack2.setOnClickListener(this);
        } else {//支付成功
            failFootLl.setVisibility(View.GONE);
            successFootLl.setVisibility(View.VISIBLE);
            mImgVPayStats.setImageResource(R.mipmap.icon_blue_hook);
            mTvPayStatsDes.setText("支付成功");
            paySuccessDes.setText("购买成功，药房将尽快配送!");
            state.setText("待发货");
            //极速取药
            urgentDrugProvideTv.setOnClickListener(this);
            goBack1.setOnClickListener(this);
        }
        // A missing extra is concatenated as the text null, and the time shown is the moment the
        // view is set, so onNewIntent refreshes it.
        String payWayName = getIntent().getStringExtra("pay_way_name");
        payWayTimeTv.setText(payWayName + " : " + TimeUtil.fullTimeAndDay(System.currentTimeMillis()));
        if (mOrderSubmitRequest != null) {
            LogUtils.d("ZhiQi", mOrderSubmitRequest.toString());
            //处方图片
            if (!TextUtils.isEmpty(mOrderSubmitRequest.serviceImageUrl)) {
                ImageUtils.displayNormalImg(R.mipmap.default_vedio, mOrderSubmitRequest.serviceImageUrl, imgVPhoto);
            }
            // Spaces pad the count, e.g. 5 becomes " 5 ".
            drugNumberTv.setText(" " + mOrderSubmitRequest.tempEveryDrugsCount + " ");//药品数量
            drugTypeTv.setText("" + mOrderSubmitRequest.drugTypeName);//药品类型
            // For example, buyNumber 3 displays as "3副".
            buyAcountTv.setText(mOrderSubmitRequest.buyNumber + "副");//选择数量
            totalPriceTv.setText("" + "￥" + mOrderSubmitRequest.payPrices);//总费用
            // For example, tempFreight 10 displays as "(含10元邮费)".
            freightTv.setText("(含" + mOrderSubmitRequest.tempFreight + "元邮费)");//其中邮费
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Must come before initView, because initView reads getIntent(); without it the old extras
        // would be shown again.
        setIntent(intent);
        initView();
        LogUtils.d("ZhiQi","PayResultNewActivity onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repay_btn://重新支付
               rePayAgain();
                break;
            case R.id.go_back_1://返回订单
                back();
                break;
            case R.id.urgent_drug_provide://极速取药
                // Shows an information dialog with only its right button; pressing it just
                // dismisses the dialog.
                String message = getResources().getString(R.string.cuicuyaofang);
                dialog = new IDRDialog(this, message, new IDRDialog.IDRDialogOnclickListener() {
                    @Override
                    public void submit() {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.hideLeftButton();
                dialog.show();
                break;
            case R.id.go_back_2://返回订单
                back();
                break;
        }
    }
    /**
     * Uses cached pay ways when present, otherwise requests them; the request's success path then
     * opens the popup.
     */
    private void rePayAgain() {
        if (payWays != null && payWays.size() > 0) {
            showPayWay();
        } else {
            requestPayWay();
        }
    }
    /**
     * The guard is repeated because this is also called from the network callback. The window is
     * created once and reused, and its submit listener reads the currently selected channel on
     * every submit.
     */
    private void showPayWay() {
        if (payWays != null && payWays.size() > 0) {
            if (payWayWindow == null) {
                payWayWindow = new PayWayWindow(PayResultNewActivity.this);
                payWayWindow.setOnSubmit(new PayWayWindow.OnSubmit() {
                    @Override
                    public void submit() {
                        // Order id and channel name are set before payV33 so the manager pays for
                        // this order with the chosen channel.
                        getPayNewManager().setOrderId(mOrderId);
                        getPayNewManager().setPayCodeName(payWayWindow.getPayWayChannel(), payWayWindow.getPayWayChannelName());
                        getPayNewManager().payV33(payWayWindow.getPayWayChannel());

                    }
                });
            }
            payWayWindow.showPopwindowLocation(root, Gravity.BOTTOM, 0, 0);

        }
    }
    /**
     * Creates the manager once and reuses it for every later repayment and result callback.
     */
    private PayNewManager getPayNewManager() {
        if (mPayNewManager == null) {
            mPayNewManager = new PayNewManager(this);
        }
        return mPayNewManager;
    }

    private void requestPayWay() {
        if (payWays == null || payWays.size() <= 0) {
            // Runs only when no pay ways are cached. A successful result is stored in the
            // application so later screens can skip this request.
            CustomerManagerControl.getUserManager().getDictionary(this, "PAY", DictionaryInfo.class, true, new ManagerDataListener() {

                @Override
                public void onSuccess(Object data) {
                    payWays = ((DictionaryInfo) data).getData().getDictionaryList();
                    // An empty result leaves the cache unchanged and shows no popup.
                    if (payWays != null && payWays.size() > 0) {
                        IDRApplication.getInstance().setPayWays(payWays);
                        showPayWay();
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }
    private void back() {
        // Posted with true before finishing, so screens subscribed to this event can close as
        // well.
        EventBus.getDefault().post(new PayFinishCloseActivityEvent(true));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes the popup, but only request code 2006 is forwarded to the pay
        // manager.
        if (resultCode == RESULT_OK) {
            if (payWayWindow != null) {
                payWayWindow.dismiss();
            }
            if (requestCode == 2006) {
                getPayNewManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public Activity getPageActivity() {
        return this;
    }

    @Override
    public void changeOrderCreateState(boolean b, int resultOrderId) {

    }

    @Override
    public void payResultCallBack(boolean b, String des) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press only closes a progress dialog shown through DialogUtils; otherwise it
        // leaves like the back buttons. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DialogUtils.isDialogShowing()) {
                DialogUtils.dismissProgessDirectly();
            } else{
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
