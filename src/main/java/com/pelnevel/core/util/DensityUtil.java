/*
 * Converts dp to pixels, either through DisplayUtils with a context or with the system resources'
 * density when no context is given, and reads the screen width from the system display metrics.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.content.res.Resources;

import com.pelnevel.core.utils.DisplayUtils;

/**
 * dp 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dp2px(context, dpValue);
    }

    /**
     * 不传 context 时按系统屏幕密度换算
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which gives 5.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dipToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
