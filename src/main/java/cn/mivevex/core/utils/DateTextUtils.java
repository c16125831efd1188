/*
 * Rewrites a year-month text into the Chinese year and month form, and gives null for text that
 * isn't in that form.
 */
package cn.mivevex.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文字的格式转换
 */
public class DateTextUtils {

    /**
     * yyyy-MM 转成 yyyy年MM月，不是这种格式时返回 null
     */
    public static String formatYearMonth(String yearMonth) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            // Strict parsing rejects a month such as 13 instead of rolling it into the next year.
            // Text after a valid year-month is not checked.
            in.setLenient(false);
            return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(in.parse(yearMonth));
        } catch (ParseException e) {
            return null;
        }
    }
}
