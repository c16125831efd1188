package cn.mivevex.customer.view.authentication.presenter.impl;

import android.content.Context;

import cn.mivevex.customer.manager.viewmanager.LoginManager;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.view.authentication.presenter.LoginPresenter;
import cn.mivevex.customer.view.authentication.v.contract.LoginView;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sends the SMS code and signs in with it. A good answer goes on like every other sign-in through
 * LoginManager, which stores the login (its auto-login code), then opens home or the phone binding
 * and closes the sign-in screens.
 */
public class LoginPresenterImpl implements LoginPresenter {
    private Context context;
    private LoginView view;

    public LoginPresenterImpl(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestVerifyCode(String phone) {
        ApiClient.getInstance().sendVerifyCode(context, phone, false, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.onSendFailed(msg);
            }
        });
    }

    @Override
    public void login(String phone, String code) {
        ApiClient.getInstance().loginWithCode(context, phone, code, UserInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // the code sign-in is kept as an auto-login code, as SplashActivity's type 4 (PINTEREST) reads it
                new LoginManager(context).societyLoginSuccess((UserInfo) data, SHARE_MEDIA.PINTEREST);
            }

            @Override
            public void onFailure(String msg) {
                view.onSendFailed(msg);
            }
        });
    }
}
