/*
 * Implements the imported UnreadCountChangeListener for one HomeFragment; each count reported to
 * onUnreadCountChange goes straight to the fragment's updateUnreadCount.
 */
package cn.mivevex.customer.module.home.view;

import com.qiyukf.unicorn.api.UnreadCountChangeListener;

final class HomeUnreadCountListener implements UnreadCountChangeListener {

    private final HomeFragment fragment;

    private HomeUnreadCountListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static UnreadCountChangeListener create(HomeFragment fragment) {
        return new HomeUnreadCountListener(fragment);
    }

    @Override
    public void onUnreadCountChange(int i) {
        fragment.updateUnreadCount(i);
    }
}
