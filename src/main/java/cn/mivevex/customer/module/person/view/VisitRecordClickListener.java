/*
 * Turns a click into VisitRecordFragment.loadFirstPage, which requests page 1 again; it is set as
 * the relink action of the no-network error view, and create is the only way to build one.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

final class VisitRecordClickListener implements View.OnClickListener
{
    private final VisitRecordFragment fragment;

    private VisitRecordClickListener(VisitRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.loadFirstPage();
    }

    public static View.OnClickListener create(VisitRecordFragment fragment)
    {
        return new VisitRecordClickListener(fragment);
    }
}
