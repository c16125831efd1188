/*
 * Screen where the user enters a phone number and an SMS code to bind that phone. initData gives
 * presenter2 to the presenter as its callback and sets up two input-length checkers: one watches
 * the phone field for the get-code button, the other watches phone and code for the next button. A
 * click either requests a code or validates the inputs and calls bindPhone. The presenter then
 * calls back to show a countdown on the code button, reset it, and report the bind result, which
 * either closes the activity or opens BuildProfileFragment.
 */
package cn.mivevex.customer.module.auth.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.PhoneBindPresenter;
import cn.mivevex.customer.module.auth.contract.BindPhoneContract;
import cn.mivevex.customer.module.base.BaseFragment;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.InputLengthChecker;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;

public class BindPhoneFragment extends BaseFragment<PhoneBindPresenter> implements BindPhoneContract.View2 {

    LoginPresenter presenter2;

    @Bind(R.id.phone_et)
    ClearEditText mPhoneEt;
    @Bind(R.id.captcha_et)
    EditText mCaptchaEt;
    @Bind(R.id.get_msg_code_tv)
    TextView mGetMsgCodeTv;
    @Bind(R.id.next_btn)
    Button mNextBtn;

    public static BindPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment();
        // The bundle is empty but still set, so getArguments returns a bundle rather than null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initViews() {
        // Injection fills fields such as presenter2 that initData passes to the presenter.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        presenter.setCallback(presenter2);
        // Watches the phone field alone at 11 characters; BindPhoneAgreementListener carries the
        // result to onPhoneChecked.
        new InputLengthChecker().add(mPhoneEt, 11).setListener(BindPhoneAgreementListener.create(this));
        // Adds the captcha field at 6 characters, so the next button depends on both inputs being
        // complete.
        new InputLengthChecker().add(mPhoneEt, 11).add(mCaptchaEt, 6).setListener(BindPhoneStateListener.create(this));
    }

    // Called from BindPhoneAgreementListener when the phone input is checked
    static void onPhoneChecked(BindPhoneFragment fragment, boolean changed, boolean valid) {
        // Skipping unchanged results means the disable done on click stays until the phone's
        // validity flips or resetCodeButton runs.
        if (changed) {
            fragment.mGetMsgCodeTv.setEnabled(valid);
        }
    }

    // Called from BindPhoneStateListener when phone and captcha inputs are checked
    static void onInputChecked(BindPhoneFragment fragment, boolean changed, boolean valid) {
        if (changed) {
            fragment.mNextBtn.setEnabled(valid);
        }
    }

    @OnClick({R.id.back_iv, R.id.get_msg_code_tv, R.id.next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.get_msg_code_tv:
                // Disabled before the request so the user cannot ask again while waiting;
                // resetCodeButton enables it again.
                mGetMsgCodeTv.setEnabled(false);
                presenter.sendVerifyCode(mPhoneEt.getText().toString().trim());
                break;
            case R.id.next_btn:
                submit();
                break;
        }
    }

    private void submit() {

        String phone = mPhoneEt.getText().toString().trim();
        String captcha = mCaptchaEt.getText().toString().trim();

        // Phone format is checked first, then a non-empty code; bindPhone runs only when both
        // checks pass, otherwise a toast explains which input is wrong.
        if(!DisplayUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getContext(), "请输入正确手机号");
        } else if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(getContext(), "请输入验证码");
        }  else {
            presenter.bindPhone(phone, captcha);
        }
    }

    @Override
    public void resetCodeButton() {
        mGetMsgCodeTv.setText("获取验证码");
        mGetMsgCodeTv.setEnabled(true);
    }

    @Override
    public void showCountdown(Integer integer) {
        // The number is placed between the fixed prefix and s), so 59 makes the label end in
        // (59s).
        StringBuffer countdown = new StringBuffer("重新获取(");
        countdown.append(integer).append("s)");
        mGetMsgCodeTv.setText(countdown);
    }

    @Override
    public void onBindFinished(boolean hadProfile) {

        // true closes the host activity; false continues to BuildProfileFragment so a profile can
        // be filled in.
        if (hadProfile) {
            activity.finish();
        } else {
            start(BuildProfileFragment.newInstance());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back finishes the whole activity instead of returning to an earlier fragment, and
        // returning true marks the back press as handled.
        activity.finish();
        return true;
    }
}
