/*
 * Wraps a HomeMainFragment as a View.OnClickListener; create builds a new instance on each call,
 * and each click forwards the clicked View to the fragment's onClickView.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

final class HomeMainClickListener implements View.OnClickListener {

    private final HomeMainFragment fragment;

    private HomeMainClickListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeMainFragment fragment) {
        return new HomeMainClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onClickView(v);
    }
}
