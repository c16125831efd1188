package cn.mivevex.customer.module.home.presenter;

import javax.inject.Inject;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.CloseRevisitEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.HomeTabContract;
import cn.mivevex.customer.module.home.m.HomeNotifyInfo;
import cn.mivevex.customer.module.home.m.TabEntity;
import cn.mivevex.customer.module.home.m.Weekly;
import cn.mivevex.customer.module.home.m.WeeklyInfo;
import cn.mivevex.customer.network.ResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.alibaba.sdk.android.push.CommonCallback;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.CollectionUtils;
import com.pelnevel.core.utils.Logger;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.SessionUtils;
import com.pelnevel.core.util.ToastUtils;
import com.melrotec.module.db.store.ContactListStore;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeTabContract.View2> implements HomeTabContract.Presenter {
    ContactListStore messageDb;
    int unreadCount = 0;


    @Inject
    public HomePresenter(ContactListStore messageDb) {
        this.messageDb = messageDb;
    }


    @Override
    public void loadTabs() {
        String[] mTitles = {"主页", "消息", "我的"};
        int[] mIconUnselectIds = {
            R.mipmap.tab_home_n, R.mipmap.tab_message_n,
            R.mipmap.tab_person_n};
        int[] mIconSelectIds = {
            R.mipmap.tab_home_p, R.mipmap.tab_message_p,
            R.mipmap.tab_person_p};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        view.showTabs(tabEntities);
    }

    @Override
    public void loadUnreadCount() {
        addSubscription(Observable.create(UnreadCountOnSubscribe.create(this))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(UnreadCountAction.create(this)));
    }

    @Override
    public void setUnreadCount(int cont) {
        this.unreadCount = cont;
    }

    @Override
    public void logout(boolean isTrueLogout) {
        Unicorn.logout();
        //阿里推送解绑
        IDRApplication.pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.print("aly", s + "unbind success");
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        WebSocketManager.getInstance().disconnect();
        AppPrefs.putBoolean2("isAutoLogin", false);
        IDRApplication.getInstance().setLogin(false);
        SessionUtils.clear(IDRApplication.getInstance().getApplication());
        if (!isTrueLogout)
            ToastUtils.show(IDRApplication.getInstance().getApplication(), "您的账号在其他设备登录");
    }

    public void loadWeekly() {
        ServiceLocator.getUserService()
            .getWeeklyNotify(new HashMap<String, String>())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<WeeklyInfo>(new ResultCallback<WeeklyInfo>() {
                @Override
                public void onSuccess(WeeklyInfo result) {
                    if(result.data!=null&&!CollectionUtils.isEmpty(result.data.weeklies))
                    scheduleRevisit(result.data.weeklies);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }

    /**
     * 找出当前进行中或一天内最近开始的复诊，发送事件并开始倒计时
     */
    private void scheduleRevisit(List<Weekly> list) {
        long currentTime = System.currentTimeMillis();
        int nearestIndex = -1;
        long nearestDelta = 24 * 60 * 60 * 1000L;
        boolean isDuringRevisit = false;
        int i = 0;
        for (; i < list.size(); i++) {
            isDuringRevisit = currentTime >= list.get(i).startTimestamp && currentTime < list.get(i).endTimestamp;
            if (isDuringRevisit) {
                break;
            }
            if (currentTime < list.get(i).startTimestamp && nearestDelta > (list.get(i).startTimestamp - currentTime)) {
                nearestDelta = list.get(i).startTimestamp - currentTime;
                nearestIndex = i;
            }
        }
        if (i >= list.size()) {
            i = nearestIndex;
        }
        if (i > -1) {
            RxBus.getInstance().post(new CloseRevisitEvent(list.get(i), isDuringRevisit));
            if (isDuringRevisit)
                startCountdown(list, (int) ((list.get(i).endTimestamp - currentTime) / 1000L));
            else {
                startCountdown(list, (int) ((list.get(i).startTimestamp - currentTime) / 1000L));
            }
        }
    }

    /**
     * 复诊倒计时
     */
    private void startCountdown(final List<Weekly> list, int totalTime) {
        addSubscription(Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .map(RevisitCountdownFunc.create(totalTime))
            .take(totalTime + 1)
            .subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    scheduleRevisit(list);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Integer integer) {
                    Logger.error("close", integer + "");
                }
            }));
    }

    /**
     * 获取首页提醒
     */
    public void loadHomeNotify() {
        ServiceLocator.getUserService()
            .getHomeNotify(RequestParams.userTypeParams(1))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<HomeNotifyInfo>(new ResultCallback<HomeNotifyInfo>() {
                @Override
                public void onSuccess(HomeNotifyInfo result) {
                    if(result.data!=null&&result.data.homeNotify!=null)
                    view.showNotify(result.data.homeNotify);
                }

                @Override
                public void onError(String error) {
                }
            }));
    }
}
