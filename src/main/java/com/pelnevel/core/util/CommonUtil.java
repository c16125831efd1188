/*
 * Static shortcuts that forward each call unchanged to DisplayUtils, for empty checks, dp-to-pixel
 * conversion and building a push URL.
 */
package com.pelnevel.core.util;

import android.content.Context;

import com.pelnevel.core.utils.DisplayUtils;

/**
 * 常用工具，见 {@link DisplayUtils}
 */
public class CommonUtil {

    public static boolean isEmpty(CharSequence str) {
        return DisplayUtils.isEmpty(str);
    }

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dp2px(context, dpValue);
    }

    /**
     * Passes the arguments to buildPushUrl in the same order.
     */
    public static String formatUrl(String pushUrl, String token, long timestamp, int customerId, int type) {
        return DisplayUtils.buildPushUrl(pushUrl, token, timestamp, customerId, type);
    }
}
