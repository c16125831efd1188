/*
 * Adapts a DoctorListFragment to View.OnClickListener: create wraps the fragment in a new
 * instance, and every click passes its View straight to the fragment's onViewClick.
 */
package cn.mivevex.customer.module.home.view;

import android.view.View;

final class DoctorListClickListener2 implements View.OnClickListener {

    private final DoctorListFragment fragment;

    private DoctorListClickListener2(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DoctorListFragment fragment) {
        return new DoctorListClickListener2(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onViewClick(v);
    }
}
