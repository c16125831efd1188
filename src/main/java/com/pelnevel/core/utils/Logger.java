/*
 * Static wrappers over android.util.Log. debug and d write at debug level, print and log write at
 * info, and error, e and E write at error. E has no tag parameter and always logs under the fixed
 * tag "Logger".
 */
package com.pelnevel.core.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 不带 tag 的错误日志
     */
    public static void E(String msg) {
        Log.e("Logger", msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
