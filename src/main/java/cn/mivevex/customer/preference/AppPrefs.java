/*
 * Wraps one private SharedPreferences file named "NewIdrC" behind static getters and setters. The
 * first call to any of them opens the file from the application instance and caches it in a static
 * field. Each put uses commit(), so it blocks until the value is written to disk. The higher-level
 * accessors build on the string pair: the customer record is parsed from JSON, and the user name
 * and code pass through CryptoUtils on write and read.
 */
package cn.mivevex.customer.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.auth.m.CustomerInfo;

import com.pelnevel.core.utils.CryptoUtils;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;

public class AppPrefs {
    /**
     * Shared by every method and filled on the first call to any of them, so no call order is
     * required.
     */
    private static SharedPreferences prefs;

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean2(String key, boolean value) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread; each setter here writes one key per
        // edit.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defaultValue);
    }

    public static void putString2(String key, String value) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt2(String key, int value) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * The boxed Long is unboxed for SharedPreferences, so a null defaultValue throws
     * NullPointerException; putLong2 behaves the same with a null value.
     */
    public static Long getLong(String key, Long defaultValue) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, defaultValue);
    }

    public static void putLong2(String key, Long value) {
        if (prefs == null) {
            prefs = IDRApplication.getInstance().getApplication().getSharedPreferences("NewIdrC", Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).commit();
    }

    /**
     * Returns null when the "customerInfo" key is missing or empty; nothing in this class writes
     * that key.
     */
    public static CustomerInfo getCustomerInfo() {
        String customerInfo = AppPrefs.getString("customerInfo", "");
        if (!DisplayUtils.isEmpty(customerInfo)) {
            return JsonUtils.fromJson(customerInfo, CustomerInfo.class);
        } else {
            return null;
        }
    }

    public static void setUserName(String userName) {
        // Stored encrypted under a fixed key string, so the raw preference value is not the plain
        // name.
        AppPrefs.putString2("userName", CryptoUtils.encrypt("com.example.customer", userName));
    }

    public static String getUserName() {
        // An empty or missing stored value short-circuits to "" without calling decrypt; otherwise
        // the stored value is read a second time and decrypted.
        return !DisplayUtils.isEmpty(AppPrefs.getString("userName", "")) ? CryptoUtils
                .decrypt("com.example.customer", AppPrefs.getString("userName", "")) : "";
    }

    public static void setCode(String code) {
        AppPrefs.putString2("code", CryptoUtils.encrypt("com.example.customer", code));
    }

    public static String getCode() {
        return !DisplayUtils.isEmpty(AppPrefs.getString("code", "")) ? CryptoUtils.decrypt("com.example.customer",
                AppPrefs.getString("code", "")) : "";
    }
}
