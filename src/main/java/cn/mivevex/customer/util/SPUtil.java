package cn.mivevex.customer.util;

import cn.mivevex.customer.preference.AppPrefs;

/**
 * Reads the preferences file that {@link AppPrefs} writes.
 */
public class SPUtil {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return AppPrefs.getBoolean(key, defaultValue);
    }

    public static String getToken() {
        return AppPrefs.getString("token", "");
    }
}
