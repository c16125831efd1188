/*
 * Makes a pull-to-refresh gesture call VisitRecordFragment.loadFirstPage, the same reload the
 * error view's relink uses, so a refresh always requests page 1; build it through create.
 */
package cn.mivevex.customer.module.person.view;

import android.support.v4.widget.SwipeRefreshLayout;

final class VisitRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    private final VisitRecordFragment fragment;

    private VisitRecordRefreshListener(VisitRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.loadFirstPage();
    }

    public static SwipeRefreshLayout.OnRefreshListener create(VisitRecordFragment fragment)
    {
        return new VisitRecordRefreshListener(fragment);
    }
}
