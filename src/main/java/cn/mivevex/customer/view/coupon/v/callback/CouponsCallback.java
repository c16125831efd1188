package cn.mivevex.customer.view.coupon.v.callback;

/**
 * What {@link cn.mivevex.customer.view.coupon.presenter.CouponsPresenter} tells the coupon list screen.
 */
public interface CouponsCallback {

    /** A coupon was added by its code. */
    void onAddSuccess();

    /** Adding a code failed; canCancel: the list was not loaded yet (a scanned code defers the first load). */
    void reloadCoupons(boolean canCancel);

    /** The coupons or the chosen ones changed. */
    void refreshAdapter();
}
