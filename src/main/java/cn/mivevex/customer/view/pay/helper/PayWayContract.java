package cn.mivevex.customer.view.pay.helper;

import android.app.Activity;

/**
 * The pay ways (dictionary PAY) of a pay screen: the screen shows them once they are loaded.
 */
public interface PayWayContract {

    /**
     * The screen that shows the pay ways. Screens that list them as the bottom list hear
     * showPayWays, those that list them in the order's action list hear onDictionaryLoaded.
     */
    interface PayActionCallback {
        Activity getActivity();

        default void showPayWays() {
        }

        default void onDictionaryLoaded() {
        }
    }
}
