/*
 * Click handler for the success screen's left title image: it pops back to the fragment's resolved
 * target class and does nothing when the class name did not resolve.
 */
package cn.mivevex.customer.module.pay.view;

import android.view.View;

final class SuccessClickListener implements View.OnClickListener {
    private final PaySuccessFragment fragment;

    public static View.OnClickListener create(PaySuccessFragment fragment) {
        return new SuccessClickListener(fragment);
    }

    private SuccessClickListener(PaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.targetClass!=null)
        fragment.popTo(fragment.targetClass,false);

    }
}
