/*
 * Static formatters that turn profile values into display strings. Several of them appear under
 * two or three names that only delegate, and the class keeps no state.
 */
package cn.mivevex.customer.util;

import android.text.TextUtils;

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.utils.DisplayUtils;

/**
 * 个人信息的显示文字：性别、年龄、医院、倒计时、地址，以及手机号校验
 */
public class GenderFormatter {

    /**
     * 性别：0 未知性别，1 男，2 女，其他为空串
     */
    public static String formatSex(int sex) {
        if (sex == 0) {
            return "未知性别";
        } else if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        }
        return "";
    }

    /**
     * This overload and format(int, String) differ only by argument count: one formats sex, the
     * other the hospital.
     */
    public static String format(int sex) {
        return formatSex(sex);
    }

    /**
     * 医院名：审核状态为 1 时才显示，否则为空串
     */
    public static String formatHospital(int hospitalAuditState, String hospital) {
        // An empty or null hospital also gives an empty string, even when the audit state is 1.
        if (hospitalAuditState == 1 && !TextUtils.isEmpty(hospital)) {
            return hospital;
        }
        return "";
    }

    public static String format(int hospitalAuditState, String hospital) {
        return formatHospital(hospitalAuditState, hospital);
    }

    /**
     * 年龄，如“30岁”；没有生日（0）时为“0岁”
     */
    public static String formatAge(long birthday) {
        // A birthday of 0 skips DateUtils.getAge entirely.
        return (birthday == 0 ? 0 : DateUtils.getAge(birthday)) + "岁";
    }

    /**
     * 倒计时 mm:ss，如 75 秒为 01:15
     */
    public static String formatCountdown(long seconds) {
        // Minutes are not capped at 59: for example, 3725 seconds gives 62 minutes and 5 left
        // over, so the result is "62:05".
        long minutes = seconds / 60;
        long rest = seconds % 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return DisplayUtils.isPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * 地区名“省 市 区”中的区，接在详细地址后面：“A B C”为“，C”，不足三段为空串
     */
    public static String formatAddressSuffix(String areaName) {
        if (TextUtils.isEmpty(areaName)) {
            return "";
        }
        // The name is split on single spaces. "A B" gives two parts and so an empty string. A
        // double space yields an empty third part, which is also rejected.
        String[] areas = areaName.split(" ");
        if (areas.length >= 3 && !TextUtils.isEmpty(areas[2])) {
            return "，" + areas[2];
        }
        return "";
    }

    public static String formatAreaDetail(String areaName) {
        return formatAddressSuffix(areaName);
    }

    /**
     * 地区名中的省市，接在手机号后面：“A B C”为“，A，B”，不足三段时接整个地区名
     */
    public static String formatPhoneSuffix(String areaName) {
        if (TextUtils.isEmpty(areaName)) {
            return "";
        }
        String[] areas = areaName.split(" ");
        // "A B C D" gives "，A，B". "A B" has fewer than three parts, so the whole name is kept: "，A
        // B".
        if (areas.length >= 3) {
            return "，" + areas[0] + "，" + areas[1];
        }
        return "，" + areaName;
    }

    public static String formatAreaBrief(String areaName) {
        return formatPhoneSuffix(areaName);
    }
}
