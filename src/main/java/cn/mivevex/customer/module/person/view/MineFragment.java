/*
 * Shows the signed-in customer's avatar, name and phone plus an unread customer service count, and
 * turns taps on menu items into navigation. initViews draws both from current state, then
 * subscribes to bus events for later updates on the main thread. onHiddenChanged redraws the
 * customer whenever the tab becomes visible. Most items post a StartBrotherEvent carrying a new
 * fragment, while the service item opens the Unicorn service screen directly. The two
 * subscriptions are kept in fields so onDestroy can end them.
 */
package cn.mivevex.customer.module.person.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.event.UpdateUserInfoEvent;
import cn.mivevex.customer.event.WYServiceMessageCountEvent;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.base.SimpleFragment;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.util.RxBus;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import me.yokeyword.fragmentation.SupportFragment;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的: the signed-in customer and the entries to the personal screens. Detail pages open from the
 * home screen through StartBrotherEvent, as the other tabs do.
 */
public class MineFragment extends SimpleFragment {
    @Bind(R.id.avatar_iv)
    ImageView mAvatarIv;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.phone_tv)
    TextView mPhoneTv;
    @Bind(R.id.service_count_tv)
    TextView mServiceCountTv;

    /**
     * Set in initViews and released in onDestroy; they stay null if the views were never
     * initialised.
     */
    private Subscription userInfoSubscription;
    private Subscription messageCountSubscription;

    /**
     * The Bundle carries no values.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        showCustomer();
        // The initial count is read once from Unicorn; later changes arrive as
        // WYServiceMessageCountEvent.
        showServiceCount(Unicorn.getUnreadCount());
        // Delivery is moved to the main thread because the handlers update views.
        userInfoSubscription = RxBus.getInstance().toObservable(UpdateUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MineUserInfoListener.create(this));
        messageCountSubscription = RxBus.getInstance().toObservable(WYServiceMessageCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MineMessageCountListener.create(this));
    }

    /**
     * The tab is created hidden at start, before anyone signs in, so the customer is read again
     * each time the tab is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showCustomer();
        }
    }

    /**
     * The event's content is not read; the customer is reloaded from the application instead.
     */
    void call(UpdateUserInfoEvent event) {
        showCustomer();
    }

    void call(WYServiceMessageCountEvent event) {
        showServiceCount(event.messageCount);
    }

    private void showCustomer() {
        CustomerInfo customerInfo = IDRApplication.getInstance().getCustomerInfo();
        // While no customer is loaded, the views keep whatever they showed before.
        if (customerInfo == null || customerInfo.data == null || customerInfo.data.customer == null) {
            return;
        }
        CustomerInfo.Customer customer = customerInfo.data.customer;
        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, customer.avatar, mAvatarIv);
        mNameTv.setText(customer.name);
        mPhoneTv.setText(customer.phoneNumber);
    }

    /**
     * For example, a count of 3 shows "3" and is visible, while a count of 0 or below hides the
     * badge even though its text is still set.
     */
    private void showServiceCount(int count) {
        mServiceCountTv.setText(String.valueOf(count));
        mServiceCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.item_mine_info, R.id.item_my_order, R.id.item_address, R.id.item_visit_record,
            R.id.item_service, R.id.item_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_mine_info:
                startBrother(ProfileFragment.newInstance());
                break;
            case R.id.item_my_order:
                startBrother(OrderListFragment.newInstance());
                break;
            case R.id.item_address:
                startBrother(AddressFragment.newInstance());
                break;
            case R.id.item_visit_record:
                startBrother(VisitRecordFragment.newInstance());
                break;
            case R.id.item_service:
                // Unlike the other items, this one opens an activity directly instead of posting a
                // navigation event.
                Unicorn.openServiceActivity(getActivity(), "客服", new ConsultSource(null, null, null));
                break;
            case R.id.item_setting:
                startBrother(SettingFragment.newInstance());
                break;
            default:
                break;
        }
    }

    private void startBrother(SupportFragment fragment) {
        // The fragment is not started here; whoever handles StartBrotherEvent on the bus decides
        // how to show it.
        RxBus.getInstance().post(new StartBrotherEvent(fragment));
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy that happens before initViews has run.
        if (userInfoSubscription != null) {
            userInfoSubscription.unsubscribe();
        }
        if (messageCountSubscription != null) {
            messageCountSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
