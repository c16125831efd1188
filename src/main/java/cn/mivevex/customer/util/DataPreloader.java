/*
 * Fetches the PAY dictionary through ApiClient and stores its list on IDRApplication, where
 * BottomPopupWindow reads it each time it is shown. preload calls itself again from the failure
 * callback, with one fewer try each time.
 */
package cn.mivevex.customer.util;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页打开时预先取下之后的页面要用的数据：支付渠道（字典 PAY），存到 IDRApplication 上，
 * 付款结果页重新付款时就不用再请求（见 IDRApplication.getPayDictionaryList）
 */
public class DataPreloader {

    /**
     * 已经取到过就不再取；请求失败时再试，最多 tries 次
     */
    public static void preload(final Context context, final int tries) {
        List<?> payWays = IDRApplication.getInstance().getPayDictionaryList();
        // Example: preload(context, 3) that fails every time sends requests with tries at 3, 2 and
        // 1, then the call with 0 returns here.
        if (tries <= 0 || (payWays != null && payWays.size() > 0)) {
            return;
        }
        ApiClient.getInstance().getDictionary(context, "PAY", DictionaryInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null or empty list leaves the stored value unchanged and does not retry, so a
                // later preload call will request the dictionary again.
                ArrayList<DictionaryInfo.DictionaryList> list = ((DictionaryInfo) data).getData().getDictionaryList();
                if (list != null && list.size() > 0) {
                    IDRApplication.getInstance().setPayDictionaryList(list);
                }
            }

            @Override
            public void onFailure(String msg) {
                preload(context, tries - 1);
            }
        });
    }
}
