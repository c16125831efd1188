package com.pelnevel.core.util;

/**
 * 日期格式化，见 {@link TimeUtils}
 */
public class DateUtils {

    public static String formatDate(long millis) {
        return TimeUtils.formatDate(millis);
    }
}
