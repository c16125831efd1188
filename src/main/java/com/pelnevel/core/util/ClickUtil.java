/*
 * Returns true when a call comes within 2 seconds of the one before, then resets the stored time,
 * so a third quick call counts as a first press again.
 */
package com.pelnevel.core.util;

/**
 * 再按一次：与上次调用相隔不到 2 秒算第二次
 */
public class ClickUtil {

    private static long lastTime;

    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        boolean twice = time - lastTime < 2000;
        lastTime = twice ? 0 : time;
        return twice;
    }
}
