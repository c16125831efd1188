/*
 * Single shared View.OnClickListener with no state; each click passes the View to the static
 * HomeMainFragment.onMainViewClick, so one instance can be attached to many views.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

final class HomeMainViewClickListener implements View.OnClickListener {

    private static final HomeMainViewClickListener INSTANCE = new HomeMainViewClickListener();

    private HomeMainViewClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        HomeMainFragment.onMainViewClick(v);
    }
}
