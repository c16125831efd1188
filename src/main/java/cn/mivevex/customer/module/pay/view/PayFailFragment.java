/*
 * Shows the payment failure screen for one order and lets the user pay again. The arguments bundle
 * carries the title, the failure and success texts, the order id and the class name to return to
 * after success. Taps on the repay button and incoming WeChat pay result events both go to the
 * injected PayPresenter with the stored order id. showPaySuccess swaps this screen for
 * PaySuccessFragment and passes on the success text and the return class.
 */
package cn.mivevex.customer.module.pay.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.pay.presenter.PayPresenter;
import cn.mivevex.customer.module.pay.order.contract.PayContract;

import com.pelnevel.core.util.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 支付失败
 */
public class PayFailFragment extends BaseTitleFragment<PayPresenter> implements PayContract.View2 {
    @Bind(R.id.pay_img)
    ImageView payImg;
    @Bind(R.id.pay_state)
    TextView payState;
    @Bind(R.id.pay_content)
    TextView payContent;
    @Bind(R.id.repay_btn)
    Button repayBtn;

    /**
     * These keys must match the reads in this class, in RepayClickListener and in
     * WxPayEventListener.
     */
    public static PayFailFragment newInstance(String title, String content, String successContent, int orderId, String classReference) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("successContent", successContent);
        bundle.putInt("orderId", orderId);
        bundle.putString("classReference", classReference);
        PayFailFragment myFragment = new PayFailFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initViews() {
        // Sets the presenter field that initData and both listeners rely on.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText(getArguments().getString("title"));
        payContent.setText(getArguments().getString("content"));
        payImg.setImageResource(R.mipmap.pay_fail);
        payState.setText("购买失败");
        repayBtn.setVisibility(View.VISIBLE);
        // A second pay attempt reuses the order id from the arguments rather than creating a new
        // order.
        repayBtn.setOnClickListener(RepayClickListener.create(this));

        subscribeWxPayEvent();
    }

    private void subscribeWxPayEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(WXPayRespEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WxPayEventListener.create(this));
        // The subscription is handed to the presenter instead of being kept here, so the presenter
        // owns its release.
        presenter.addSubscription(subscription);
    }

    @Override
    public void showPaySuccess() {
        // startWithPop puts the success screen in place of this one and passes the success text
        // instead of the failure text.
        startWithPop(PaySuccessFragment.newInstance(getArguments().getString("title"), getArguments().getString("successContent"), getArguments().getString("classReference")));
    }

    @Override
    public void showPayFailure() {

    }
}
