/*
 * Click handler for the failure screen's repay button: it asks the fragment's presenter to pay
 * again for the orderId held in the fragment's arguments.
 */
package cn.mivevex.customer.module.pay.view;

import android.view.View;

final class RepayClickListener implements View.OnClickListener {
    private final PayFailFragment fragment;

    public static View.OnClickListener create(PayFailFragment fragment) {
        return new RepayClickListener(fragment);
    }

    private RepayClickListener(PayFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.pay(fragment.getArguments().getInt("orderId"));
    }
}
