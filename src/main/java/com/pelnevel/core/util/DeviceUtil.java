/*
 * Returns a device identifier: the telephony device id when it can be read, otherwise ANDROID_ID,
 * otherwise an empty string, so the result is never null.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识
 */
public class DeviceUtil {

    /**
     * IMEI；没有权限或取不到时用 ANDROID_ID
     */
    public static String getImei(Context context) {
        String imei = null;
        // A missing permission or an unsupported call can throw here; any exception is swallowed
        // and the fallback below is used.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception ignored) {
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
