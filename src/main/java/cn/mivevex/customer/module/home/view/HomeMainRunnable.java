/*
 * Runnable that calls loadData on the HomeMainFragment captured by create; it does no thread
 * switching itself, so loadData runs on whichever thread executes it.
 */
package cn.mivevex.customer.module.home.view;

final class HomeMainRunnable implements Runnable {

    private final HomeMainFragment fragment;

    private HomeMainRunnable(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HomeMainFragment fragment) {
        return new HomeMainRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
