/*
 * Runs WeChat login. startWxLogin sends an auth request through the app's WeChat API, and the
 * result returns as a WXOAuthRespEvent on RxBus. A non-empty code from a successful result is
 * exchanged with the server for a CustomerInfo. The bus listener is registered in the constructor,
 * so each instance listens from creation. The response is saved through the LoginPresenter set
 * with setLoginPresenter, then the view is routed by which profile fields are still empty.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;
import android.text.TextUtils;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.UpdateUserInfoEvent;
import cn.mivevex.customer.event.WXOAuthRespEvent;
import cn.mivevex.customer.module.auth.contract.HomeContract;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.auth.view.BindPhoneFragment;
import cn.mivevex.customer.module.auth.view.BuildProfileFragment;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import rx.android.schedulers.AndroidSchedulers;

public class WxLoginPresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    /**
     * Set through setLoginPresenter; WxLoginInfoAction dereferences it on every login response.
     */
    LoginPresenter loginPresenter;
    Context context;

    public WxLoginPresenter(Context context) {
        this.context = context;
        // Listening starts at construction and lasts as long as the subscription handed to
        // addSubscription is held.
        registerWxAuthListener();
    }

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    public void startWxLogin() {
        boolean wxInstalled = IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled();
        // Without the app installed, a toast is shown, the view backs out, and no request is sent.
        if (!wxInstalled) {
            ToastUtils.show(context, "尚未安装微信");
            view.onBack();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the snsapi_userinfo scope. The state string goes out with the request and
            // comes back in the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "idr_wx_login";
            IDRApplication.getInstance().getWXApiInstance().sendReq(req);
        }
    }

    private void registerWxAuthListener() {
        addSubscription(RxBus.getInstance().toObservable(WXOAuthRespEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(WxAuthRespAction.create(this)));
    }

    void onWxAuthResp(WXOAuthRespEvent event) {
        // onBack runs for every response, including errors and cancellations. Only ERR_OK with a
        // non-empty code goes on to the server.
        view.onBack();
        if (event.resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) event.resp;
            String code = authResp.code;
            if (!TextUtils.isEmpty(code)) {
                loginWithWxCode(code);
            }
        }
    }

    private void loginWithWxCode(String code) {
        ServiceLocator.getUserService()
                .loginByOpenCode(RequestParams.openCodeParams(code))
                .doOnNext(WxLoginInfoAction.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<CustomerInfo>() {
                    @Override
                    public void onSuccess(CustomerInfo customerInfo) {
                        RxBus.getInstance().post(new UpdateUserInfoEvent());
                        // A missing phone number is checked first, then a missing name. A customer
                        // with both set gets startFragment(null).
                        if (TextUtils.isEmpty(customerInfo.data.customer.phoneNumber)) {
                            view.startFragment(BindPhoneFragment.newInstance());
                        } else if (TextUtils.isEmpty(customerInfo.data.customer.name)) {
                            view.startFragment(BuildProfileFragment.newInstance());
                        } else {
                            view.startFragment(null);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));

    }
}
