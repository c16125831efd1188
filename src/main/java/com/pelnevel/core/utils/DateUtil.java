/*
 * Forwards to TimeUtils.formatTime(long), giving epoch milliseconds as yyyy-MM-dd HH:mm.
 */
package com.pelnevel.core.utils;

import com.pelnevel.core.util.TimeUtils;

/**
 * 日期时间格式化，见 {@link TimeUtils}
 */
public class DateUtil {

    public static String formatDateTime(long millis) {
        return TimeUtils.formatTime(millis);
    }
}
