/*
 * Checks whether the active network is connected, under three names, and tests whether an API
 * result code means success.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与接口结果
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 接口返回 code 为 0 表示成功
     */
    public static boolean isSuccess(int code) {
        // Any code other than exactly 0, positive or negative, counts as a failure.
        return code == 0;
    }
}
