/*
 * Formats epoch milliseconds into fixed patterns with the China locale and the default time zone,
 * and turns second counts into mm:ss or a seconds label. Each date method builds a new
 * SimpleDateFormat through the private format helper, so no formatter instance is shared between
 * calls or threads.
 */
package com.pelnevel.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：毫秒时间戳转日期文字，秒数转时长文字
 */
public class TimeUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 倒计时，如 125 -> 02:05
     */
    public static String formatSeconds(int seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 语音时长，如 12 -> 12"
     */
    public static String formatDuration(int seconds) {
        // No padding is applied, so 5 gives 5".
        return seconds + "\"";
    }

    /**
     * This int overload gives a duration label, while the long overload below formats a date.
     * Passing a long rather than an int silently changes the output.
     */
    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatClock(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatCommentTime(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatCreateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatBespeakTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * yyyy-MM
     */
    public static String getYearMonth(long millis) {
        return format("yyyy-MM", millis);
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * HH:mm
     */
    public static String getTime(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * 星期几的汉字（一 到 日），调用方在前面加“星期”
     */
    public static String getDayOfWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one indexes the
        // string, whose position 0 is Sunday; a Wednesday gives 4 - 1 = 3, the fourth character.
        return String.valueOf("日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1));
    }
}
