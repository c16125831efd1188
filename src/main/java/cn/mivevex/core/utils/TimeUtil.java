/*
 * Formats millisecond timestamps as display text. Most methods go through format, which builds a
 * new China-locale SimpleDateFormat each call in the default time zone. diffTime and messageTime
 * compare against the current clock, and a few methods hand off to DateUtils and TimeUtils.
 */
package cn.mivevex.core.utils;

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示：毫秒时间戳转成列表、聊天、订单上显示的文字
 */
public class TimeUtil {

    /**
     * Fixed spans in milliseconds, so diffTime and getLeftTimeOfDay count elapsed 24-hour spans,
     * not calendar days.
     */
    private static final long ONE_MINUTE = 60L * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Compares the calendar year in the default time zone with the year now.
     */
    private static boolean isThisYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 距现在多久：刚刚、N分钟前、N小时前、N天前，超过 30 天（或是将来的时间）显示日期 yyyy-MM-dd
     */
    public static String diffTime(long millis) {
        // Example: a timestamp 90 minutes old gives diff 5,400,000, which is at least ONE_HOUR but
        // less than ONE_DAY, so the text is 5,400,000 / 3,600,000 = 1 hour, because division
        // truncates.
        long diff = System.currentTimeMillis() - millis;
        // Negative diff means a future timestamp, for example from a clock that is off. Like
        // anything 30 days or older, it falls back to the plain date.
        if (diff < 0 || diff >= 30 * ONE_DAY) {
            return format("yyyy-MM-dd", millis);
        }
        if (diff < ONE_MINUTE) {
            return "刚刚";
        }
        if (diff < ONE_HOUR) {
            return diff / ONE_MINUTE + "分钟前";
        }
        if (diff < ONE_DAY) {
            return diff / ONE_HOUR + "小时前";
        }
        return diff / ONE_DAY + "天前";
    }

    /**
     * 创建后过了多久，同 {@link #diffTime}
     */
    public static String getTimeAfterCreate(long millis) {
        return diffTime(millis);
    }

    /**
     * 不带时分的日期：今年的为 MM月dd日，其他年份为 yyyy年MM月dd日
     */
    public static String timeNoHM(long millis) {
        return format(isThisYear(millis) ? "MM月dd日" : "yyyy年MM月dd日", millis);
    }

    /**
     * 聊天里的时间：今天 HH:mm，昨天 昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String messageTime(long millis) {
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return format("HH:mm", millis);
        }
        // Yesterday means the calendar date 24 hours before now. A message from just before
        // midnight shows as yesterday even when it is only minutes old.
        if (isSameDay(millis, now - ONE_DAY)) {
            return "昨天 " + format("HH:mm", millis);
        }
        return format(isThisYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Compares year and day of year in the default time zone, so two instants a minute apart
     * across midnight differ.
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 星期几的汉字（一 到 日），调用方在前面加“星期”
     */
    public static String getWeek(long millis) {
        return TimeUtils.getDayOfWeek(millis);
    }

    /**
     * 星期几：周一为 1，周日为 7
     */
    public static int getDayOfWeek(long millis) {
        return DateUtils.getDayOfWeek(millis);
    }

    /**
     * 几号，dd
     */
    public static String getDay(long millis) {
        return format("dd", millis);
    }

    /**
     * HH:mm
     */
    public static String getHours(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * 从 now 到 endTime 还剩几天，不足一天算一天，已过期为 0
     */
    public static int getLeftTimeOfDay(long endTime, long now) {
        // Example: 25 hours left gives (25h + 24h − 1 ms) / 24h = 2 by ceiling division. Exactly
        // 24 hours gives 1, and 0 or less gives 0.
        long left = endTime - now;
        if (left <= 0) {
            return 0;
        }
        return (int) ((left + ONE_DAY - 1) / ONE_DAY);
    }

    public static int getCurrentYear() {
        return DateUtils.getCurrentYear();
    }

    /**
     * 按生日（毫秒）算周岁
     */
    public static int getAge(long birthday) {
        return DateUtils.getAge(birthday);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String fullTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String fullTimeAndDay(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * yyyy-MM-dd
     */
    public static String fullTimeYearMonthDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * yyyy-MM
     */
    public static String fullTimeYearMonth(long millis) {
        return format("yyyy-MM", millis);
    }

    /**
     * 下单、付款时间，yyyy-MM-dd HH:mm
     */
    public static String caseCreateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }
}
