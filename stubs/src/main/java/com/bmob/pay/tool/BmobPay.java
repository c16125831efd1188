// Stand-in for Bmob pay's BmobPay (com.bmob.pay.tool): no payment app runs here, so a payment is never made unless a test says so
package com.bmob.pay.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BmobPay {
    /** The fail code of a payment that was not made. */
    private static final int NOT_PAID = -1;

    private static boolean sNextPaid;

    public BmobPay(Activity activity) {
    }

    /**
     * Test hook, playing the payment app: the next pay() answers paid (orderId, then succeed). Without it every
     * pay() answers orderId, then fail(-1, ...).
     */
    public static void answerNextPayPaid() {
        sNextPaid = true;
    }

    /** Pays price (yuan) for productName; the listener hears on the main thread. */
    public void pay(double price, String productName, final PayListener listener) {
        final boolean paid = sNextPaid;
        sNextPaid = false;
        final String orderId = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.orderId(orderId);
            if (paid) {
                listener.succeed();
            } else {
                listener.fail(NOT_PAID, "no payment was made for " + productName);
            }
        });
    }
}
