/*
 * Adapts a CaseCategoryFragment to View.OnClickListener, passing each click and its view to the
 * fragment's static onClick hook.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

final class CaseCategoryClickListener implements View.OnClickListener {
    private final CaseCategoryFragment fragment;

    private CaseCategoryClickListener(CaseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new wrapper bound to the given fragment.
     */
    public static View.OnClickListener create(CaseCategoryFragment fragment) {
        return new CaseCategoryClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        CaseCategoryFragment.onClick(fragment, v);
    }
}
