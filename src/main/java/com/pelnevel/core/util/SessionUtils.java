/*
 * Handles logout cleanup by removing only the login-related keys from one private preference file,
 * so every other key in it is left in place.
 */
package com.pelnevel.core.util;

import android.content.Context;

/**
 * 退出登录时清除保存的登录信息（保留用户名和是否看过引导页）
 */
public class SessionUtils {

    public static void clear(Context context) {
        // commit writes synchronously, so the keys are gone by the time clear returns. The file
        // name must match the one used by the code that wrote these keys.
        context.getSharedPreferences("NewIdrC", Context.MODE_PRIVATE).edit()
                .remove("token")
                .remove("expire")
                .remove("code")
                .remove("customerId")
                .remove("customerInfo")
                .remove("customerName")
                .remove("customerAvatar")
                .commit();
    }
}
