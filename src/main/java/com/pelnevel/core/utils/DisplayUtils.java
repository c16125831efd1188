/*
 * Provides display and string helpers, used directly and through StringUtils aliases: empty and
 * blank checks, mobile number matching, price and dp formatting, the push connection string, and
 * hex-to-Base64 encoding.
 */
package com.pelnevel.core.utils;

import android.content.Context;
import android.util.Base64;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 显示与字符串相关的工具
 */
public class DisplayUtils {

    /**
     * Anchored at both ends, so it matches exactly eleven digits starting with 1 and nothing more.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence str) {
        // Does not trim, so a string of spaces is not empty here; isBlank below trims.
        return str == null || str.length() == 0;
    }

    /**
     * 空、或只有空白字符
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNumber(String phone) {
        // Surrounding whitespace is trimmed before matching, so " 10000000000 " passes, while a
        // null phone returns false without matching.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * 保留两位小数的价格
     */
    public static String formatPrice(double price) {
        // Always two decimal places, so 12.5 gives 12.50 and 3 gives 3.00.
        return String.format(Locale.CHINA, "%.2f", price);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0,
        // cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * 推送连接地址：pushUrl 后接 token、timestamp、customerId、type 参数
     */
    public static String buildPushUrl(String pushUrl, String token, long timestamp, int customerId, int type) {
        // pushUrl is used as given, so it must already end with the separator before token. The
        // values are concatenated as they are.
        return pushUrl + "token=" + token + "&timestamp=" + timestamp + "&customerId=" + customerId + "&type=" + type;
    }

    public static String format(String pushUrl, String token, long timestamp, int customerId, int type) {
        return buildPushUrl(pushUrl, token, timestamp, customerId, type);
    }

    /**
     * 连接后发送的认证消息，内容与推送连接地址相同
     */
    public static String buildAuthMessage(String pushUrl, String token, long timestamp, int customerId, int type) {
        return buildPushUrl(pushUrl, token, timestamp, customerId, type);
    }

    /**
     * 十六进制字符（如 md5 值）转成字节后做 Base64 编码
     */
    public static String encode(char[] hex) {
        // Takes two hex characters per byte and drops an odd trailing character. The 32 hex
        // characters of an md5 give 16 bytes and a 24-character Base64 string.
        byte[] bytes = new byte[hex.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The even index gives the high nibble and the odd index the low nibble: 'a','f' gives
            // 10 << 4 | 15 = 175, stored as byte -81.
            bytes[i] = (byte) ((Character.digit(hex[i * 2], 16) << 4) | Character.digit(hex[i * 2 + 1], 16));
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
