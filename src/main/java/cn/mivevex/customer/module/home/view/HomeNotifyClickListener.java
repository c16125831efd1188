/*
 * Click listener tied to one HomeFragment and one HomeNotifyInfo.HomeNotify fixed at create. Every
 * click calls the fragment's onNotifyClick with that same notify and the clicked View, so each
 * notify item needs its own instance made through create.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

import cn.mivevex.customer.module.home.m.HomeNotifyInfo;

final class HomeNotifyClickListener implements View.OnClickListener {

    private final HomeFragment fragment;
    private final HomeNotifyInfo.HomeNotify notify;

    private HomeNotifyClickListener(HomeFragment fragment, HomeNotifyInfo.HomeNotify notify) {
        this.fragment = fragment;
        this.notify = notify;
    }

    public static View.OnClickListener create(HomeFragment fragment, HomeNotifyInfo.HomeNotify notify) {
        return new HomeNotifyClickListener(fragment, notify);
    }

    @Override
    public void onClick(View v) {
        fragment.onNotifyClick(notify, v);
    }
}
