/*
 * Shows the result of a plan-order payment as an image-topped message driven by Intent extras. The
 * "paySuccess" flag, or a flag set on return from chat, selects the success state. Only a real
 * success posts PaySafePlanOrderFinishEvent, with a second true argument when IS_SHOPPING_COMPLEX
 * is set. On failure it prepares a PayHelper of pay type 7 with the order id and original pay-way
 * code, so the retry text repays through the same channel. A successful onPayStatus posts the same
 * event and closes the page.
 */
package cn.mivevex.customer.view.payresult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.PaySafePlanOrderFinishEvent;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 支付结果界面
 *
 */
public class PayResultSafePlanActivity extends BaseActivity implements View.OnClickListener,PayHelper.PayResultListener{
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.tv_back_icon)
    private TextView backText;
    @ViewInject(R.id.txt_pay_result)
    private TextView payResultText;
    @ViewInject(R.id.txt_pay_again)
    private TextView payAgainText;

    /** 是否支付成功*/
    private boolean paySuccess;
    /**支付辅助类*/
    private PayHelper payHelper;

    /**
     * From the IS_SHOPPING_COMPLEX extra; chooses the two-argument event constructor wherever
     * completion is announced.
     */
    private boolean shoppingComplex;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result_safe_plan;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("支付");
        backText.setOnClickListener(this);
        payAgainText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        paySuccess=getIntent().getBooleanExtra("paySuccess",false);
        shoppingComplex = getIntent().getBooleanExtra("IS_SHOPPING_COMPLEX",false);
        // A return from chat shows success without posting the finish event, since markPaid runs
        // only when paySuccess is true.
        boolean PAYMENT_STATUS_FROM_CHAT = getIntent().getBooleanExtra("PAYMENT_STATUS_FROM_CHAT",false);//从聊天界面返回的标志位
        if(paySuccess||PAYMENT_STATUS_FROM_CHAT){//支付成功
            showSuccessState();
            if(paySuccess)
            markPaid();
        }else{
            showFailState();
            // The helper exists only on the failure path, so after a success repayWithCode and
            // onActivityResult do nothing with it.
            payHelper=new PayHelper(this);
            payHelper.setPayType(7);
            payHelper.setOrderId(getIntent().getIntExtra("orderid",0));
            // Reuses the pay-way code from the Intent with an empty name, so a retry goes through
            // the same channel as the first attempt.
            payHelper.setPayWay(getIntent().getStringExtra("pay_way_code"),"");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_pay_again://重新支付
                repayWithCode(getIntent().getStringExtra("pay_way_code"));
                break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    /**
     * 显示成功的界面状态
     */
    private void showSuccessState() {
        Drawable drawable = getResources().getDrawable(
                R.mipmap.icon_pay_suncess);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
        // nothing is drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        payResultText.setCompoundDrawables(null, drawable, null, null);
        payResultText.setText("\u5654\u5654\u5654~\n宝宝已经收到您的付款啦~");
        payAgainText.setVisibility(View.GONE);
    }

    /**
     * 显示失败的界面状态
     */
    private void showFailState(){
        Drawable drawable = getResources().getDrawable(
                R.mipmap.icon_pay_fail);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        payResultText.setCompoundDrawables(null, drawable, null, null);
        payResultText.setText("支付失败~\n点击重新支付试试看吧~");
        payAgainText.setVisibility(View.VISIBLE);
    }

    /**
     * 重新支付
     */
    private void repayWithCode(String payWayCode) {
        if(payHelper != null) {
            payHelper.pay(payWayCode);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPayStatus(boolean success, String msg) {
        // Only success is acted on; a failed retry leaves the page open for another attempt.
        if(success){
            if (shoppingComplex) {
                EventBus.getDefault().post(new PaySafePlanOrderFinishEvent(true,true));
            } else {
                EventBus.getDefault().post(new PaySafePlanOrderFinishEvent(true));
            }
            finish();
        }
    }
    /**
     * 标为已支付
     */
    private void markPaid(){
        if (shoppingComplex) {
            EventBus.getDefault().post(new PaySafePlanOrderFinishEvent(true,true));//发送支付完成通知
        } else {
            EventBus.getDefault().post(new PaySafePlanOrderFinishEvent(true));//发送支付完成通知
        }
        paySuccess=true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 2006:
                // Forwarded only for an OK result on request 2006, and only if the failure path
                // created the helper.
                if(resultCode==RESULT_OK&&payHelper!=null){
                    payHelper.handleActivityResult(requestCode,resultCode,data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
