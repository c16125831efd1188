/*
 * Runs the splash screen and decides where the user goes next. initData starts the welcome load
 * and a routing stream whose string arrives at least 2000 ms later on the main thread: guide,
 * auto-login or home. The presenter calls back through showError, onProfileLoaded, showCustomer
 * and onLogout. showCustomer and onLogout use startTimeMillis so that navigation never happens
 * before the full 2000 ms since the flow began. Subscriptions are registered with the presenter.
 */
package cn.mivevex.customer.module.auth.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import javax.inject.Inject;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.contract.ProfileContract;
import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.WelcomePresenter;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.message.m.MessageIntentData;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.util.ActivityUtil;
import com.pelnevel.core.util.RxUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SplashFragment extends BaseFragment<WelcomePresenter> implements ProfileContract.View2 {

    /**
     * 欢迎界面图片延时显示时间
     */
    private final int splashDurationMs = 2000;
    /**
     * Set at the start of startSplashFlow; showCustomer and onLogout subtract it from the current
     * time to find how much of the 2000 ms wait is left.
     */
    private long startTimeMillis;

    @Inject
    LoginPresenter tracker;

    @Bind(R.id.splash_iv)
    ImageView mSplashIv;

    public static SplashFragment newInstance(MessageIntentData messageIntentData) {
        Bundle args = new Bundle();
        args.putSerializable("messageIntentData", messageIntentData);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // The injected LoginPresenter is handed to the WelcomePresenter before any load is
        // started.
        presenter.setLoginPresenter(tracker);

        presenter.loadWelcome();

        startSplashFlow();
    }

    private void startSplashFlow() {
        startTimeMillis = System.currentTimeMillis();
        // The single routing string from the source is held back by splashDurationMs and then
        // handled on the main thread; storing the subscription in the presenter ties it to the
        // presenter's lifetime.
        Subscription subscription = Observable.create(SplashStartAction.getInstance())
                .delay(splashDurationMs, TimeUnit.MILLISECONDS)
                .observeOn(RxUtil.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object action) {
                        routeByAction((String) action);
                    }

                    /**
                     * 按照flag，定位用户的目的地
                     */
                    public void routeByAction(String action) {
                        if (action.equals("auto_login")) {
                            presenter.loadUserInfo();
                        } else if (action.equals("goto_login")) {
                            ActivityUtil.startActivity(activity, HomeActivity.class);
                        } else if (action.equals("goto_guide")) {
                            start(GuideFragment.newInstance());
                        }
                    }
                });
        presenter.addSubscription(subscription);
    }

    /**
     * Checks run in order: a user who has not seen the guide goes to it even if a token is saved.
     * Example: hasOpenedGuidePage true, token non-empty, isAutoLogin false gives goto_login;
     * auto_login needs both a token and isAutoLogin true.
     */
    static void onSubscribe(Subscriber subscriber) {
        // 根据是否看过引导页和自动登录状态决定去向
        if (!AppPrefs.getBoolean("hasOpenedGuidePage", false)) {
            subscriber.onNext("goto_guide");
        } else if (!TextUtils.isEmpty(AppPrefs.getString("token", "")) && AppPrefs.getBoolean("isAutoLogin", false)) {
            subscriber.onNext("auto_login");
        } else {
            subscriber.onNext("goto_login");
        }
    }

    /**
     * Ignores the timer value and finishes through goToHome, which forwards the message data.
     */
    static void onSkip(SplashFragment fragment, Long value) {
        fragment.goToHome();
    }

    /**
     * Ignores the timer value and opens HomeActivity without the message data and without
     * finishing this activity.
     */
    static void onTick(SplashFragment fragment, Long value) {
        ActivityUtil.startActivity(fragment.activity, HomeActivity.class);
    }

    // ------------------------------------------页面显示状态-----------------------------------------------//
    @Override
    public void showError(String imgUrl) {
        // Loads imgUrl into the splash image, with default_img as the placeholder; the isDetached
        // check skips this once the fragment has left its activity.
        if (!isDetached()) {
            GlideImageLoader.loadImage(getContext(),R.drawable.default_img,imgUrl,mSplashIv);
        }
    }

    @Override
    public void onProfileLoaded() {
        if (!isDetached()) {
            mSplashIv.setImageResource(R.mipmap.splash_bg);
        }
    }

    /**
     * Waits out the rest of the splash time before going home. Example: flow started at 1000 ms
     * and the info arrives at 2500 ms; elapsed time is 1500 ms, so the timer is 2000 - 2500 + 1000
     * = 500 ms, which lands exactly at 3000 ms.
     */
    @Override
    public void showCustomer(CustomerInfo customerInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - startTimeMillis >= splashDurationMs) {
            goToHome();
        } else {
            presenter.addSubscription(Observable.timer(splashDurationMs - currentTimeMillis + startTimeMillis, TimeUnit.MILLISECONDS)
                    .observeOn(RxUtil.mainThread())
                    .subscribe(SplashSkipAction.create(this)));
        }
    }

    /**
     * Uses the same remaining-time timing as showCustomer, but goes to HomeActivity through
     * ActivityUtil, without message data and without calling finish here.
     */
    @Override
    public void onLogout() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - startTimeMillis >= splashDurationMs) {
            ActivityUtil.startActivity(activity, HomeActivity.class);
        } else {
            presenter.addSubscription(Observable.timer(splashDurationMs - currentTimeMillis + startTimeMillis, TimeUnit.MILLISECONDS)
                    .observeOn(RxUtil.mainThread())
                    .subscribe(SplashTickAction.create(this)));
        }
    }

    /**
     * Carries the messageIntentData argument on to HomeActivity and finishes this activity, so
     * back does not return to the splash. It relies on the arguments set in newInstance.
     */
    final void goToHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("messageIntentData", getArguments().getSerializable("messageIntentData"));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        // Consuming back means the user cannot leave the splash while it runs.
        return true;//屏蔽退出
    }
}
