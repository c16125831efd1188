/*
 * Returns true when a call comes within 500 ms of the previous one; every call moves the reference
 * time, fast or not, so steady rapid taps stay blocked.
 */
package com.pelnevel.core.util;

/**
 * 防止快速重复点击：两次点击间隔不到 500ms 算重复
 */
public class ClickUtils {

    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }
}
