/*
 * Shows the login choice screen. Its agreement checkbox gates both login paths: the checked-change
 * listener enables wxButton only while the box is checked, and the box is tested again before the
 * phone-login fragment opens. The injected LoginPresenter is handed to the WxLoginPresenter in
 * initData, and that presenter reports back through startFragment and onBack. A WaitingHandler is
 * created on the first tap of wxButton and reused afterwards; it receives message 1 when that
 * login starts and message 2 in onBack.
 */
package cn.mivevex.customer.module.auth.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.auth.contract.HomeContract;
import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.WxLoginPresenter;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;

import com.pelnevel.core.handler.WaitingHandler;
import com.pelnevel.core.util.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class LoginMainFragment extends BaseFragment<WxLoginPresenter> implements HomeContract.View2{
    /**
     * Filled by createComponent().inject in initViews; it is not used directly here and is only
     * passed to the WxLoginPresenter.
     */
    @Inject
    LoginPresenter loginPresenter;
    @Bind(R.id.fragment_login_main_rb)
    CheckBox checkBox;

    @Bind(R.id.fragment_login_main_bt)
    Button wxButton;

    /**
     * Stays null until wxButton is first tapped, so onBack must check it before use.
     */
    private WaitingHandler handler;

    public static LoginMainFragment newInstance() {
        Bundle args = new Bundle();
        LoginMainFragment fragment = new LoginMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_main;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // The button's state before the first check change comes from the layout, not from this
        // listener.
        checkBox.setOnCheckedChangeListener(LoginMainCheckedChangeListener.create(this));
        presenter.setLoginPresenter(loginPresenter);
    }

    /**
     * Mirrors isChecked onto wxButton: checked enables it, unchecked disables it.
     */
    static void onCheckedChanged(LoginMainFragment fragment, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.wxButton.setEnabled(true);
        } else {
            fragment.wxButton.setEnabled(false);
        }
    }

    @OnClick({R.id.fragment_login_main_iv, R.id.fragment_login_main_bt, R.id.fragment_login_main_tv,
            R.id.fragment_login_main_customer_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_login_main_iv:
                activity.finish();
                break;
            case R.id.fragment_login_main_bt:// wx login
                // Created lazily and kept, so repeated taps reuse the same handler instead of
                // creating a new one each time.
                if(handler == null){
                    handler = new WaitingHandler(context, null, false);
                }
                // The handler is sent message 1 before startWxLogin runs; onBack later sends
                // message 2 to the same handler.
                handler.obtainMessage(1).sendToTarget();
                presenter.startWxLogin();
                break;
            case R.id.fragment_login_main_tv:
                // The phone path checks the box here because, unlike wxButton, this view is never
                // disabled; an unchecked box shows a toast asking the user to accept the
                // agreement.
                if (checkBox.isChecked()) {
                    start(LoginByPhoneFragment.newInstance());
                } else {
                    ToastUtil.show(IDRApplication.getInstance().getApplication(), "请您阅读并同意《用户注册协议》");
                }
                break;
            case R.id.fragment_login_main_customer_agreement:
                start(WebViewTitleFragment.newInstance("用户注册协议", "http://www.company.example/static_page/views/regProtocol.html"));
                break;
            default:
                break;
        }
    }

    /**
     * A null fragment means there is no next screen, so the host activity is finished instead.
     */
    @Override
    public void startFragment(SupportFragment fragment) {
        if(fragment!=null){
            start(fragment);
        }else {
            activity.finish();
        }
    }

    @Override
    public void onBack() {
        // If wxButton was never tapped there is no handler, and nothing is sent.
        if(handler !=null){
            handler.obtainMessage(2).sendToTarget();
        }
    }
}
