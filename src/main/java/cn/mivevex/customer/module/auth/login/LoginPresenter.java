/*
 * Drives phone-number login: it requests an SMS code, runs a 60-second resend countdown, and logs
 * in with the code. After a login whose customer has a name, it persists the session, connects the
 * socket, and starts background sync. saveLoginInfo is also reached from WelcomePresenter and
 * WxLoginPresenter, so those routes end in the same persistence and sync. The sync is a flatMap
 * chain through MessageFetchFunc, MessageSaveFunc and ContactSaveFunc, then TeamSaveAction. These
 * stages read and write the four stores held here as package-private fields.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.LoadMessageFinishEvent;
import cn.mivevex.customer.event.UpdateUserInfoEvent;
import cn.mivevex.customer.module.auth.contract.PasswordContract;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.PushConfig;
import cn.mivevex.customer.network.ResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.alibaba.sdk.android.push.CommonCallback;
import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.utils.Logger;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtils;
import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.message.mode.GroupTeamInfo;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {

    /**
     * Static, so the count is shared by every LoginPresenter. Starting at 1 with the retryCount <
     * 5 check, a failed bind is retried while the count is 1 through 4, which gives at most four
     * retries.
     */
    private static int retryCount = 1;
    /**
     * take(countdownSeconds + 1) lets 61 values through, from 60 down to 0.
     */
    private final int countdownSeconds = 60;
    private Context context;

    /**
     * Package-private so the sync stages in this package can use the stores directly.
     */
    MessageStore messageDao;
    ContactListStore contactDao;
    TeamInfoStore teamDao;
    GroupInfoStore groupDao;

    public LoginPresenter(Context context, MessageStore messageDao, ContactListStore contactDao, TeamInfoStore teamDao, GroupInfoStore groupDao) {
        this.context = context;
        this.messageDao = messageDao;
        this.contactDao = contactDao;
        this.teamDao = teamDao;
        this.groupDao = groupDao;
    }

    @Override
    public void sendVerifyCode(String phoneNumber) {
        ServiceLocator.getUserService()
                .getCaptcha(RequestParams.captchaParams(phoneNumber, 7))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode rsp) {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "验证码已发送");
                        // The countdown starts only after the server accepts the code request. On
                        // error the view gets onCountDownFinish instead.
                        startCountdown();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.onCountDownFinish();
                    }
                }));
    }

    @Override
    public void startCountdown() {
        // interval with zero initial delay emits tick 0 at once, so 60 is shown immediately and 0
        // after 60 seconds. take then ends the stream, which fires onCompleted.
        addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(CountdownMapper2.create(this))
                .take(countdownSeconds + 1)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.onCountDownFinish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onTick(Integer tick) {
                        view.showProgress(tick);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The mapper is a raw Func1, so values arrive as Object. CountdownMapper2
                        // returns an int boxed as Integer, which this cast expects.
                        onTick((Integer) o);
                    }
                }));
    }

    @Override
    public void login(String phoneNumber, String code) {
        ServiceLocator.getUserService()
                .loginByPhone(RequestParams.phoneCaptchaParams(phoneNumber, code))
                .doOnNext(LoginInfoAction.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<CustomerInfo>() {
                    @Override
                    public void onSuccess(CustomerInfo customerInfo) {
                        RxBus.getInstance().post(new UpdateUserInfoEvent());
                        // With an empty name, saveLoginInfo skipped setLogin and the sync, and the
                        // view gets onRetry rather than onFinish.
                        if (DisplayUtils.isEmpty(customerInfo.data.customer.name)) {
                            view.onRetry();
                        } else {
                            view.onFinish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }

    public void saveLoginInfo(CustomerInfo customerInfo) {
        // Code 0 is the only accepted result; any other code leaves all stored state untouched.
        if (customerInfo.code == 0) {
            // Token, expiry, id and code are written for any code-0 response, even one whose
            // customer name is empty.
            AppPrefs.putString2("token", customerInfo.data.token.token);
            AppPrefs.putLong2("expire", customerInfo.data.token.expire);
            AppPrefs.putInt2("customerId", customerInfo.data.customer.id);
            AppPrefs.setCode(customerInfo.data.code);

            IDRApplication.getInstance().setCustomerInfo(customerInfo);
            AppPrefs.putString2("customerInfo", JsonUtils.toJson(customerInfo));
            // Only a customer with a name counts as logged in. Only then is auto-login enabled,
            // the socket connected, Unicorn given the user info, and push binding and sync
            // started.
            if (!DisplayUtils.isEmpty(customerInfo.data.customer.name)) {
                IDRApplication.getInstance().setLogin(true);
                AppPrefs.putBoolean2("isAutoLogin", true);
                AppPrefs.putString2("customerAvatar", customerInfo.data.customer.avatar);
                AppPrefs.putString2("customerName", customerInfo.data.customer.name);
                AppPrefs.setUserName(customerInfo.data.customer.phoneNumber);

                // The push URL is filled with the token and id read through AppPrefs.getString and
                // getInt, plus the current time in milliseconds and the literal 1.
                WebSocketManager.getInstance().connect(DisplayUtils.format(PushConfig.PUSH_URL, AppPrefs.getString("token", ""), System.currentTimeMillis(), AppPrefs.getInt("customerId", 0), 1));

                YSFUserInfo ysfUserInfo = new YSFUserInfo();
                ysfUserInfo.userId = customerInfo.data.customer.id + "";
                // Builds the user data as a JSON array of key/value objects for real_name,
                // mobile_phone and avatar.
                ysfUserInfo.data = "[{\"key\":\"real_name\", \"value\":\"" + customerInfo.data.customer.name
                        + "\"}, {\"key\":\"mobile_phone\", \"value\":\"" + customerInfo.data.customer.phoneNumber
                        + "\"},{\"key\":\"avatar\", \"value\":\"" + customerInfo.data.customer.avatar + "\"}]";
                Unicorn.setUserInfo(ysfUserInfo);

                onLoginSucceeded(customerInfo);
            }
        }
    }

    private void onLoginSucceeded(final CustomerInfo customerInfo) {
        // Push binding and message sync start together; neither waits for the other.
        bindPushAccount(customerInfo.data.customer.id);
        syncMessages(customerInfo.data.customer.id);
    }

    private void bindPushAccount(final int accountId) {
        CommonCallback callback = new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.debug("aly", s.toString() + "bind success");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (retryCount < 5) {
                    // A new attempt is requested before the count is raised, and each failure of
                    // that attempt comes back to this callback.
                    bindPushAccount(accountId);
                    retryCount++;
                }
            }
        };
        // The push account name is a fixed prefix followed by the customer id, so id 42 binds
        // "idr_prod_1_42".
        IDRApplication.pushService.bindAccount("idr_prod_1_" + accountId, callback);
    }

    private void syncMessages(final int accountId) {

        // Starts from the highest stored message id for the account; MessageFetchFunc skips the
        // network when that id is 0. Each stage hands an Observable to the next: fetched messages,
        // then the latest contact list, then member info. TeamSaveAction stores the member info
        // before onSuccess posts LoadMessageFinishEvent.
        Observable.just(Long.valueOf(messageDao.latestMId(accountId)))
                .flatMap(MessageFetchFunc.getInstance())
                .flatMap(MessageSaveFunc.create(this, accountId))
                .flatMap(ContactSaveFunc.create(this, accountId))
                .doOnNext(TeamSaveAction.create(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultSubscriber(new ResultCallback<GroupTeamInfo>() {
                    @Override
                    public void onSuccess(GroupTeamInfo groupTeamInfo) {
                        RxBus.getInstance().post(new LoadMessageFinishEvent(true));
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));

    }

}
