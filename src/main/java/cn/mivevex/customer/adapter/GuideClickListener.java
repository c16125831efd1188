/*
 * Forwards a click on the guide's start button to GuidePagerAdapter's clickListener. The listener
 * is read at click time, so it can be set after the pages are built; with no listener, the click
 * is ignored.
 */
package cn.mivevex.customer.adapter;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    private final GuidePagerAdapter pagerAdapter;

    private GuideClickListener(GuidePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public static View.OnClickListener create(GuidePagerAdapter pagerAdapter) {
        return new GuideClickListener(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        if (null != pagerAdapter.clickListener) {
            pagerAdapter.clickListener.onClick(v);
        }
    }
}
