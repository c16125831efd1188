/*
 * Fetches the PAY dictionary through ApiClient, keeps the list in the application-wide holder so
 * later screens skip the request, and tells the screen's callback. Both callback hooks fire on
 * each load, cached or fetched, so a screen reacts through whichever one it overrides and the
 * other stays a no-op.
 */
package cn.mivevex.customer.view.pay.helper;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;

import java.util.ArrayList;

/**
 * Loads the pay ways (dictionary PAY) once per run of the app and hands them to the screen.
 */
public class PayWayPresenter {

    /**
     * May be null; the list is then still loaded and cached, but no screen is told.
     */
    private PayWayContract.PayActionCallback callback;
    private ArrayList<DictionaryInfo.DictionaryList> payWays;

    public PayWayPresenter(PayWayContract.PayActionCallback callback) {
        this.callback = callback;
    }

    /** The cached pay ways when there are some, else those of the server (then cached). */
    public void loadPayWays(Context context) {
        // The application-held list is shared by every presenter; an empty or null one counts as
        // absent and triggers a fetch.
        payWays = IDRApplication.getInstance().getPayWays();
        if (payWays != null && payWays.size() > 0) {
            showPayWays();
            return;
        }
        // On failure nothing is shown or cached, so payWays keeps the value read from the holder
        // just above.
        ApiClient.getInstance().getDictionary(context, "PAY", DictionaryInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                DictionaryInfo info = (DictionaryInfo) data;
                // A reply without a list leaves both the cache and the screen untouched.
                if (info != null && info.getData() != null && info.getData().getDictionaryList() != null) {
                    payWays = info.getData().getDictionaryList();
                    IDRApplication.getInstance().setPayWays(payWays);
                    showPayWays();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void showPayWays() {
        // Both hooks are called in this order; their defaults are empty, so each screen handles
        // only the one it overrides.
        if (callback != null) {
            callback.showPayWays();
            callback.onDictionaryLoaded();
        }
    }

    /**
     * Null or empty until a loadPayWays call has found a list, in the cache or from the server.
     */
    public ArrayList<DictionaryInfo.DictionaryList> getPayWays() {
        return payWays;
    }

    public ArrayList<DictionaryInfo.DictionaryList> getPayWayList() {
        return payWays;
    }
}
