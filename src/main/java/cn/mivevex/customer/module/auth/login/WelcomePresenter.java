/*
 * Backs the launch screen. It loads the welcome picture, and separately logs in again with the
 * code kept in AppPrefs. onCustomerInfo forwards a response to the LoginPresenter given through
 * setLoginPresenter, reusing its saveLoginInfo. That presenter must be set before onCustomerInfo
 * runs, since the field is dereferenced without a check.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;
import android.text.TextUtils;

import cn.mivevex.customer.module.auth.contract.ProfileContract;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.auth.m.WelcomeInfo;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;


public class WelcomePresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    private Context context;
    LoginPresenter loginPresenter;

    public WelcomePresenter(Context context) {
        this.context = context;
    }

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void loadWelcome() {
        ServiceLocator.getUserService()
                .getWelcome(RequestParams.defaultUserTypeParams())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, false, new ResultCallback<WelcomeInfo>() {
                    @Override
                    public void onSuccess(WelcomeInfo welcomeInfo) {
                        // A missing welcome or an empty picture leads to onProfileLoaded, and so
                        // does a failed request. Otherwise the picture string is handed to
                        // view.showError.
                        if (welcomeInfo.data.welcome == null || TextUtils.isEmpty(welcomeInfo.data.welcome.picture)) {
                            view.onProfileLoaded();
                        } else {
                            view.showError(welcomeInfo.data.welcome.picture);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onProfileLoaded();
                    }
                }));
    }

    @Override
    public void loadUserInfo() {
        // Sends back the code that saveLoginInfo stored with AppPrefs.setCode. A failed auto-login
        // leads to view.onLogout.
        String code = AppPrefs.getCode();
        ServiceLocator.getUserService()
                .autoLogin(RequestParams.authCodeParams(code))
                .doOnNext(CustomerInfoAction2.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, false, new ResultCallback<CustomerInfo>() {
                    @Override
                    public void onSuccess(CustomerInfo info) {
                        view.showCustomer(info);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onLogout();
                    }
                }));
    }

    /**
     * Static helper that forwards to loginPresenter.saveLoginInfo, so loginPresenter must already
     * be set.
     */
    static void onCustomerInfo(WelcomePresenter presenter, CustomerInfo customerInfo) {
        presenter.loginPresenter.saveLoginInfo(customerInfo);
    }
}
