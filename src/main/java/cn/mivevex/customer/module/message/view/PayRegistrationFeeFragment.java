/*
 * Lets the user pay a doctor's registration fee and handles the refund path. newInstance stores
 * the fee message and the group ID as arguments. initData reads the message, fills in the name and
 * price, turns the tails of two description texts into links, asks the presenter for validity info
 * and subscribes to WeChat pay results. The pay button either starts payment or, when the validity
 * info is not valid, opens a dialog for a refund reason or customer service. The presenter then
 * calls back through the contract methods to run the button countdown, report refund success and
 * open the success or failure page.
 */
package cn.mivevex.customer.module.message.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.RegistrationFeeDialog;
import cn.mivevex.customer.dialog.RegistrationFeeListener;
import cn.mivevex.customer.event.WXPayRespEvent;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.message.m.RegistrationFeeMessageJson;
import cn.mivevex.customer.module.message.presenter.RegistrationFeePresenter;
import cn.mivevex.customer.module.message.contract.GroupContract;
import cn.mivevex.customer.module.pay.view.PayFailFragment;
import cn.mivevex.customer.module.pay.view.PaySuccessFragment;

import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.ToastUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PayRegistrationFeeFragment extends BaseTitleFragment<RegistrationFeePresenter> implements View.OnClickListener,GroupContract.Presenter {

    @Bind(R.id.fragment_pay_registration_fee_doctor_name)
    TextView doctorName;

    @Bind(R.id.fragment_pay_registration_fee_money)
    TextView money;

    @Bind(R.id.fragment_pay_registration_fee_des_2)
    TextView des2;

    @Bind(R.id.fragment_pay_registration_fee_des_5)
    TextView des5;

    @Bind(R.id.fragment_pay_registration_fee_pay)
    Button payBtn;

    /**
     * Read from the arguments in initData, then used for both payment and the refund request.
     */
    private RegistrationFeeMessageJson registrationFee;
    /**
     * Kept so that finishPage can dismiss the dialog after a refund reason is submitted.
     */
    private RegistrationFeeDialog payDialog;

    public static PayRegistrationFeeFragment newInstance(RegistrationFeeMessageJson msg,int groupId) {

        Bundle args = new Bundle();
        args.putSerializable("registrationFeeMsg",msg);
        args.putInt("groupId",groupId);
        PayRegistrationFeeFragment fragment = new PayRegistrationFeeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_registration_fee;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("医生挂号费");
        // The arguments must hold the fee message that newInstance put there.
        registrationFee = (RegistrationFeeMessageJson) getArguments().getSerializable("registrationFeeMsg");
        doctorName.setText(registrationFee.name+"医生的挂号费");
        money.setText("￥"+registrationFee.price);
        payBtn.setOnClickListener(this);

        // A transparent highlight color keeps a tapped link from showing a colored background.
        des2.setHighlightColor(getResources().getColor(android.R.color.transparent));
        des5.setHighlightColor(getResources().getColor(android.R.color.transparent));

        String des2Text = getString(R.string.registration_fee_des_2);
        String des5Text = getString(R.string.registration_fee_des_5);
        // For a 20-character des2 text, the link covers indexes 14 to 20, the last six characters.
        // For a 20-character des5 text, it covers 15 to 19, leaving the final character outside.
        setClickableSpan(des2,des2Text,des2Text.length()-6,des2Text.length());
        setClickableSpan(des5,des5Text,des5Text.length()-5,des5Text.length()-1);

        presenter.loadValidInfo();
        subscribePayResult();
    }

    private void subscribePayResult(){
        Subscription payResultSubscription =  RxBus.getInstance().toObservable(WXPayRespEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PayRegistrationWxPayListener.create(this));
        presenter.addSubscription(payResultSubscription);
    }

    void onWxPayResult(WXPayRespEvent event){
        // Pay responses arrive on the shared bus, so this page passes them to the presenter only
        // while it is the top fragment.
        if(getTopFragment() instanceof PayRegistrationFeeFragment){
            presenter.onWxPayResult(event);
        }
    }

    /**
     * Spans the text from index global to index start with a LinkSpan that forwards to this
     * fragment's onClick. It then sets LinkMovementMethod so the span receives taps.
     */
    private void setClickableSpan(TextView tv, String text, int global, int start){
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new LinkSpan(this), global, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // A link click arrives here with its TextView as the view, so that view's ID picks the web
        // page. The pay button's ID picks payment.
        switch (v.getId()){
            case R.id.fragment_pay_registration_fee_des_2:
                start(WebViewTitleFragment.newInstance("制作工艺","http://www.app.example/static_page/views/convenienceOfTCM.html"));
                 break;
            case R.id.fragment_pay_registration_fee_des_5:
                start(WebViewTitleFragment.newInstance("退款细则","http://www.app.example/static_page/views/refundGuidelines.html"));
                break;
            case R.id.fragment_pay_registration_fee_pay:
                // When the info is valid, this pays for the group with the stored fee. Otherwise
                // the dialog offers a refund request for the doctor or a jump to customer service.
                if(presenter.getValidInfo().data.valid){
                    presenter.pay(getArguments().getInt("groupId"),registrationFee);
                }else {
                    payDialog = new RegistrationFeeDialog(context2, new RegistrationFeeListener() {
                        @Override
                        public void onReasonSubmit(String reason) {
                            // 提交退款数据
                            presenter.requestRefund(registrationFee.doctorId,reason);
                        }

                        @Override
                        public void onContactService() {
                            // 跳转到客服页面
                            if (Unicorn.isServiceAvailable()) {
                                // The service page opens only when Unicorn reports the service as
                                // available; otherwise the tap does nothing.
                                Unicorn.openServiceActivity(activity, "客服", new ConsultSource(null, null, null));
                            }
                        }
                    });
                    payDialog.show();
                }
                break;

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing true disables the button and starts the presenter's countdown. Passing false
        // enables the button again.
        if(enabled){
            payBtn.setEnabled(false);
            presenter.startCountdown();
        }else{
            payBtn.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // This callback only disables the pay button.
        payBtn.setEnabled(false);
    }

    @Override
    public void showEmpty() {
        // Enables the button and restores its plain label, replacing any countdown text that
        // showBadge set.
        payBtn.setEnabled(true);
        payBtn.setText("确认支付");
    }

    @Override
    public void showBadge(Integer integer) {
        // For integer 5, the label reads the pay text followed by (5s).
        payBtn.setText("确认支付  ("+integer +"s)");
    }

    // 退款申请提交成功
    @Override
    public void finishPage(){
        ToastUtils.show(IDRApplication.getInstance().getApplication(),"提交成功");
        payDialog.dismiss();
    }

    // 支付成功
    @Override
    public void scrollToTop() {
        // startWithPop opens the success page in place of this page.
        startWithPop(PaySuccessFragment.newInstance("医生挂号费","购买成功，快去咨询医生吧", ChatGroupFragment.class.getName()));
    }

    // 支付失败
    @Override
    public void showCount(int count) {
        // A failure page opens only for a count above zero, and the count is passed on to
        // PayFailFragment.
        if(count > 0){
            start(PayFailFragment.newInstance("医生挂号费","请重新支付，以免耽误与医生的沟通","购买成功，快去咨询医生吧",count,ChatGroupFragment.class.getName()));
        }
    }

    /**
     * A clickable span that hands clicks to a View.OnClickListener. It is built with this
     * fragment, so taps reach the onClick above.
     */
    class LinkSpan extends ClickableSpan{

        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if(isAdded()){
                ds.setColor(getResources().getColor(R.color.btn_yellow_n));
            }

        }
    }
}
