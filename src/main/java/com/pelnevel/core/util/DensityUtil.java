package com.pelnevel.core.util;

import android.content.Context;

import com.pelnevel.core.utils.DisplayUtils;

/**
 * dp 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dp2px(context, dpValue);
    }
}
