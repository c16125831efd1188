/*
 * Wraps Toast: every show variant ends in the three-argument show, which creates and displays the
 * toast in one step. makeToast instead returns an unshown toast and maps a millisecond duration
 * onto one of the two platform lengths.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // Resolves the resource id to text before showing, so an unknown id fails in getString
        // rather than in Toast.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    /**
     * 建一个 Toast（由调用方 show），duration 为 Toast.LENGTH_SHORT / LENGTH_LONG 或毫秒数（大于 2 秒按长的显示）
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        // LENGTH_SHORT and LENGTH_LONG pass through unchanged; any other value is read as
        // milliseconds. 3000 becomes LENGTH_LONG, while 1500 or exactly 2000 become LENGTH_SHORT.
        if (duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG) {
            duration = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        return Toast.makeText(context, text, duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
