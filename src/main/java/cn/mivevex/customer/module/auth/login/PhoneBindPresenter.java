/*
 * Drives phone binding: it requests a verification code, counts 60 seconds down on the code
 * button, then submits phone and code to bind them. A bind result passes through two stages:
 * CustomerInfoAction first calls onPhoneBound, which saves login info through the LoginPresenter
 * callback when the account already has a name, then the subscriber stores the phone number and
 * tells the view whether a name exists. setCallback must be called before a bind whose result
 * carries a name, since onPhoneBound dereferences the callback.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;
import android.text.TextUtils;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.UpdateUserInfoEvent;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.module.auth.contract.BindPhoneContract;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxUtils;
import com.pelnevel.core.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class PhoneBindPresenter extends BasePresenter<BindPhoneContract.View2> implements BindPhoneContract.Presenter {
    /**
     * take(countdownSeconds + 1) and remainingSeconds both use this value, so the view shows 60
     * down to 0.
     */
    private final int countdownSeconds = 60;
    LoginPresenter callback;
    Context context;

    public PhoneBindPresenter(Context context) {
        this.context = context;
    }

    public void setCallback(LoginPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void sendVerifyCode(String phone) {
        // A successful request starts the countdown; a failed one resets the code button instead.
        ServiceLocator.getUserService().getCaptcha(RequestParams.captchaParams(phone, 5))
                .compose(RxUtils.applySchedulers())
                .subscribe(new ProgressResultSubscriber<BaseMode>(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode bindInfo) {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "验证码已发送");
                        startCountdown();
                    }

                    @Override
                    public void onError(String message) {
                        view.resetCodeButton();
                    }
                }));
    }

    public void startCountdown() {
        // Ticks start at 0 immediately and then come once a second; take(61) keeps ticks 0 to 60,
        // which CountdownMapper turns into 60 down to 0 (tick 15 shows 45), and completion after
        // the last tick resets the button.
        Observable observable = Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).map(CountdownMapper.create(this))
                .take(countdownSeconds + 1);
        addSubscription(observable.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                //倒计时完成
                view.resetCodeButton();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                updateCountdown((Integer) o);
            }

            public void updateCountdown(Integer seconds) {
                view.showCountdown(seconds);
            }
        }));
    }

    // Seconds left after the given number of elapsed ticks
    static Integer remainingSeconds(PhoneBindPresenter presenter, Long tick) {
        // Tick 0 gives 60 and tick 60 gives 0; no later tick arrives because of the take limit.
        return presenter.countdownSeconds - tick.intValue();
    }

    @Override
    public void bindPhone(String phone, String code) {
        // doOnNext runs onPhoneBound on each result before onSuccess below sees it.
        ServiceLocator.getUserService().bindPhone(RequestParams.captchaLoginParams(phone, code))
                .doOnNext(CustomerInfoAction.create(this))
                .compose(RxUtils.applySchedulers())
                .subscribe(new ProgressResultSubscriber<CustomerInfo>(context, new ResultCallback<CustomerInfo>() {
                    @Override
                    public void onSuccess(CustomerInfo customerInfo) {
                        // 保存用户名
                        AppPrefs.setUserName(customerInfo.data.customer.phoneNumber);

                        // Keeps the application's cached customer in step with the new phone
                        // number, so the cached info and its customer must not be null here;
                        // UpdateUserInfoEvent then notifies subscribers.
                        IDRApplication.getInstance().getCustomerInfo().data.customer.phoneNumber = customerInfo.data.customer.phoneNumber;
                        RxBus.getInstance().post(new UpdateUserInfoEvent());

                        // True means the account already had a name, the same test onPhoneBound
                        // used when deciding to save login info.
                        view.onBindFinished(!TextUtils.isEmpty(customerInfo.data.customer.name));
                    }

                    @Override
                    public void onError(String message) {
                    }
                }));
    }

    // Stores the login info once the bound account already has a name
    static void onPhoneBound(PhoneBindPresenter presenter, CustomerInfo customerInfo) {
        // Both a zero result code and a non-empty name are required; otherwise nothing is saved
        // here.
        if (customerInfo.code == 0 && !TextUtils.isEmpty(customerInfo.data.customer.name)) {
            presenter.callback.saveLoginInfo(customerInfo);
        }
    }
}
