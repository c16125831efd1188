package cn.mivevex.customer.module.home.view;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.HomeNotifyDialog;
import cn.mivevex.customer.event.LoadMessageFinishEvent;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.event.SystemCommandMessageEvent;
import cn.mivevex.customer.event.WYServiceMessageCountEvent;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.home.m.HomeNotifyInfo;
import cn.mivevex.customer.module.home.presenter.HomePresenter;
import cn.mivevex.customer.module.home.presenter.contract.HomeTabContract;
import cn.mivevex.customer.module.message.m.MessageIntentData;
import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.module.message.view.MessageListFragment;
import cn.mivevex.customer.module.person.view.MineFragment;
import cn.mivevex.customer.preference.AppPrefs;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.widget.MsgView;
import com.pelnevel.core.util.ActivityUtil;
import com.pelnevel.core.util.ClickUtil;
import com.pelnevel.core.util.CommonUtil;
import com.pelnevel.core.util.DensityUtil;
import com.pelnevel.core.util.DeviceUtil;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.ToastUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeTabContract.View2 {
    @Bind(R.id.fragment_home_tl)
    CommonTabLayout commonTabLayout;

    HomeMainFragment homeMainFragment;
    MessageListFragment messageListFragment;
    private MineFragment mineFragment;
    private MsgView msgView;

    private List<SupportFragment> fragments = new ArrayList<>();

    public static HomeFragment newInstance(MessageIntentData messageIntentData) {
        Bundle args = new Bundle();
        args.putSerializable("messageIntentData", messageIntentData);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        //初始化tag
        presenter.loadTabs();
        homeMainFragment = HomeMainFragment.newInstance();
        messageListFragment = MessageListFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        fragments.add(homeMainFragment);
        fragments.add(messageListFragment);
        fragments.add(mineFragment);

        loadMultipleRootFragment(R.id.fragment_home_fl_container, 0, homeMainFragment, messageListFragment, mineFragment);

        subscribeEvents();

        requestPermissions();
        refreshUnreadBadge();
        MessageIntentData messageIntentData = (MessageIntentData) getArguments().getSerializable("messageIntentData");
        if (messageIntentData != null && messageIntentData.chatMessageData != null) {
            start(ChatGroupFragment.newInstance(messageIntentData.chatMessageData.groupId, messageIntentData.chatMessageData.groupName));
        }
        presenter.loadHomeNotify();
        presenter.loadWeekly();
    }

    private void requestPermissions() {
        Subscription permissionSubscription = new RxPermissions(activity).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION").subscribe(HomeBooleanAction.getInstance());
        presenter.addSubscription(permissionSubscription);
    }

    static void onBooleanEvent(Boolean granted) {
        if (granted) {
            IDRApplication.DEVICE_IMEI = DeviceUtil.getImei(IDRApplication.getInstance().getApplication());
        }
    }

    private void subscribeEvents() {
        Subscription startBrotherSubscription = RxBus.getDefault().toObservable(StartBrotherEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeStartBrotherAction.create(this));
        presenter.addSubscription(startBrotherSubscription);
        //Refresh unreadCount
        Unicorn.addUnreadCountChangeListener(HomeUnreadCountListener.create(this), true);

        /**
         * 订阅系统消息事件
         */
        Subscription systemSubscription = RxBus.getDefault().toObservable(SystemCommandMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(HomeSystemCommandAction.create(this), HomeErrorAction.create(this));
        presenter.addSubscription(systemSubscription);
        /**
         * 订阅消息加载完毕事件
         */
        Subscription loadMessageFinishSubscription = RxBus.getDefault().toObservable(LoadMessageFinishEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(HomeLoadMessageFinishAction.create(this));
        presenter.addSubscription(loadMessageFinishSubscription);
        /**
         * 订阅收到消息事件
         */
        Subscription receiverMessageSubscription = RxBus.getDefault().toObservable(ReceiverMessageEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(HomeReceiverMessageAction.create(this));
        presenter.addSubscription(receiverMessageSubscription);
    }

    void onStartBrotherEvent(StartBrotherEvent event) {
        // 已打开聊天页时先回到首页再切到消息tab
        if (event.targetFragment instanceof ChatGroupFragment
                && me.yokeyword.fragmentation.SupportHelper.findFragment(getFragmentManager(), ChatGroupFragment.class) != null) {
            popTo(HomeFragment.class, false, null, R.anim.no_anim);
            if (!(getTopChildFragment() instanceof MessageListFragment)) {
                commonTabLayout.setCurrentTab(1);
                showHideFragment(messageListFragment);
            }
        }
        start(event.targetFragment);
    }

    void updateUnreadCount(int count) {
        refreshUnreadBadge();
        RxBus.getDefault().post(new WYServiceMessageCountEvent(Unicorn.getUnreadCount()));
    }

    void onSystemCommandEvent(SystemCommandMessageEvent event) {
        if (event != null) {
            popTo(HomeFragment.class, false);
            if (!(getTopChildFragment() instanceof HomeMainFragment)) {
                commonTabLayout.setCurrentTab(0);
                showHideFragment(homeMainFragment);
            }
            presenter.logout(event.isLogout);
        }
    }

    void onErrorEvent(Throwable throwable) {
        activity.finish();
    }

    void onLoadMessageFinishEvent(LoadMessageFinishEvent event) {
        if (event.needRefresh && IDRApplication.getInstance().isLogin()) {
            presenter.loadUnreadCount();
        }
    }

    void onReceiverMessageEvent(ReceiverMessageEvent event) {
        if (IDRApplication.getInstance().isLogin()) {
            presenter.loadUnreadCount();
        }
    }

    final void refreshUnreadBadge() {
        //Refresh unreadBadge
        if (Unicorn.getUnreadCount() > 0) {
            showUnreadDot();
        } else {
            commonTabLayout.hideMsg(2);
        }
    }

    @Override
    public void showTabs(ArrayList<CustomTabEntity> tabs) {
        commonTabLayout.setTabData(tabs);
        commonTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (!(fragments.get(position) instanceof HomeMainFragment) && !IDRApplication.getInstance().isLogin()) {
                    commonTabLayout.setCurrentTab(0);
                    ActivityUtil.startActivity(context, LoginMainActivity.class);
                } else {
                    HomeFragment.this.showHideFragment((me.yokeyword.fragmentation.ISupportFragment) fragments.get(position));
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        msgView = commonTabLayout.getMsgView(2);

    }

    private void showMsgCount(int tabPosition) {
        commonTabLayout.showMsg(1, tabPosition);
        commonTabLayout.setMsgMargin(1, -5, 5);
    }

    private void showUnreadDot() {
        commonTabLayout.showDot(2);
        if (msgView != null) {
            com.flyco.tablayout.utils.UnreadMsgUtils.setSize(msgView, DensityUtil.dp2px(context, 7.5F));
        }
    }

    @Override
    public void onSupportVisible() {
        //登录之后刷新未读数
        if (IDRApplication.getInstance().isLogin()) {
            presenter.loadUnreadCount();
        }
    }

    @Override
    public void onSupportInvisible() {
        //清理未读数
        if (IDRApplication.getInstance().isLogin()) {
            presenter.setUnreadCount(0);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (!ClickUtil.isDoubleClick()) {
            ToastUtil.show(IDRApplication.getInstance().getApplication(), "再按一次退出程序");
            return true;
        } else {
            IDRApplication.getInstance().setLogin(false);
            return super.onBackPressedSupport();
        }

    }

    @Override
    public void showTabPosition(int position) {
        if (position == 0) {
            commonTabLayout.hideMsg(1);
        } else {
            showMsgCount(position);
        }
    }

    @Override
    public void showNotify(HomeNotifyInfo.HomeNotify notify) {
        if (AppPrefs.getInt("notify", 0) != notify.id) {
            AppPrefs.putInt2("notify", notify.id);
            new HomeNotifyDialog(context, notify, HomeNotifyClickListener.create(this, notify)).show();
        }
    }

    void onNotifyClick(HomeNotifyInfo.HomeNotify notify, View v) {
        start(WebViewTitleFragment.newInstance(CommonUtil.isEmpty(notify.name) ? "通知" : notify.name, notify.link));
    }
}
