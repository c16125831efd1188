/*
 * Forwards a banner page click to the listener held by BannerPagerAdapter. Before forwarding, it
 * tags the clicked view with the banner at this page's position, so the receiver can read that
 * banner through getTag.
 */
package cn.mivevex.customer.adapter;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    private final BannerPagerAdapter bannerAdapter;
    private final int position;

    private BannerClickListener(BannerPagerAdapter bannerAdapter, int position) {
        this.bannerAdapter = bannerAdapter;
        this.position = position;
    }

    public static View.OnClickListener create(BannerPagerAdapter bannerAdapter, int position) {
        return new BannerClickListener(bannerAdapter, position);
    }

    @Override
    public void onClick(View v) {
        // The adapter's fields are read at click time. The click is dropped when no banners are
        // set, when the position is past the end of the list, or when no listener was given.
        if (null != bannerAdapter.banners && bannerAdapter.banners.size() > position && null != bannerAdapter.clickListener) {
            v.setTag(bannerAdapter.banners.get(position));
            bannerAdapter.clickListener.onClick(v);
        }
    }
}
