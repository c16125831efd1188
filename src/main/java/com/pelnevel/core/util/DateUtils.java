/*
 * Date helpers on epoch milliseconds. Formatting and weekday names forward to TimeUtils. The
 * weekday number, half of day, year and age come from Calendar in the device's default time zone.
 * Day counts divide elapsed milliseconds by a fixed 24-hour day. Several methods are alternative
 * names for the same call.
 */
package com.pelnevel.core.util;

import java.util.Calendar;

/**
 * 日期格式化，见 {@link TimeUtils}
 */
public class DateUtils {

    /**
     * A fixed 24 hours, so a day with a daylight-saving shift still counts as 24 hours.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    public static String formatDate(long millis) {
        return TimeUtils.formatDate(millis);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(long millis) {
        return TimeUtils.formatTime(millis);
    }

    public static String formatDateTime(long millis) {
        return TimeUtils.formatTime(millis);
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatFullDate(long millis) {
        return TimeUtils.formatDate(millis);
    }

    public static String formatRevisitTime(long millis) {
        return TimeUtils.formatDate(millis);
    }

    /**
     * 星期几的汉字（一 到 日），调用方在前面加“星期”
     */
    public static String getWeekDay(long millis) {
        return TimeUtils.getDayOfWeek(millis);
    }

    public static String getWeekday(long millis) {
        return TimeUtils.getDayOfWeek(millis);
    }

    /**
     * 星期几：周一为 1，周日为 7
     */
    public static int getDayOfWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7; this shifts the values so Monday (2)
        // becomes 1 and Sunday (1) becomes 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 上午（12 点前）为 0，下午为 1
     */
    public static int getHalfOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Noon itself, hour 12, counts as afternoon.
        return calendar.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentYear() {
        return getCurrentYear();
    }

    /**
     * 按生日（毫秒）算周岁：今年生日还没到的少算一岁
     */
    public static int getAge(long birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one year while this year's birthday is still ahead: a birthday on the 15th of
        // the current month, checked on the 10th, lowers the year difference by one.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    public static int calculateAge(long birthday) {
        return getAge(birthday);
    }

    /**
     * 从 millis 到现在过去的整天数
     */
    public static int daysSince(long millis) {
        // Truncates toward zero: 47 hours ago gives 1, and a future time less than a day ahead
        // gives 0. It counts 24-hour spans, not calendar days.
        return (int) ((System.currentTimeMillis() - millis) / ONE_DAY);
    }

    /**
     * 从 millis 到现在是否已满 days 天
     */
    public static boolean checkDays(int days, long millis) {
        return daysSince(millis) >= days;
    }

    /**
     * 付款后七天内可以退款
     */
    public static boolean isWithinRefundPeriod(long payTime) {
        return isWithinSevenDays(payTime);
    }

    public static boolean isWithinSevenDays(long payTime) {
        // True when strictly less than 7 × 24 hours have passed since payTime; a payTime in the
        // future also counts as within.
        return System.currentTimeMillis() - payTime < 7 * ONE_DAY;
    }
}
