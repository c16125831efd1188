/*
 * Collects string and display helpers, many of them one-line aliases that forward to DisplayUtils.
 * The ones with their own logic are the trimmed emptiness check, pixel-to-dip conversion, URL
 * parameter appending, a strict date reformatter and a recursive JSON id extractor.
 */
package com.pelnevel.core.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelnevel.core.utils.DisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence input) {
        // Trims before measuring, so "   " counts as empty here, unlike DisplayUtils.isEmpty,
        // which does not trim.
        return input == null || input.toString().trim().length() == 0;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. At density
        // 3.0, 46 px gives 15.33 + 0.5 = 15.83, cast to 15, and 47 px gives 15.67 + 0.5 = 16.17,
        // cast to 16.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtils.dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return DisplayUtils.dp2px(context, dpValue);
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return DisplayUtils.isPhoneNumber(phone);
    }

    /**
     * 保留两位小数的价格（不带货币符号）
     */
    public static String getPrice(double price) {
        return DisplayUtils.formatPrice(price);
    }

    public static String formatPrice(double price) {
        return DisplayUtils.formatPrice(price);
    }

    public static String formatMoney(double price) {
        return DisplayUtils.formatPrice(price);
    }

    /**
     * 十六进制字符（如 md5 值）转成字节后做 Base64 编码，见 {@link DisplayUtils#encode}
     */
    public static String encode(char[] hex) {
        return DisplayUtils.encode(hex);
    }

    public static String encodeToString(char[] hex) {
        return DisplayUtils.encode(hex);
    }

    public static String fromChars(char[] hex) {
        return DisplayUtils.encode(hex);
    }

    public static String generateKey(char[] hex) {
        return DisplayUtils.encode(hex);
    }

    /**
     * 地址后加参数：没有 ? 时以 ? 开头，否则以 & 接上
     */
    public static String addUrlParam(String url, String key, Object value) {
        // Checks only whether any ? appears, and appends key and value as given. For example
        // ("a?x=1", "b", 2) gives "a?x=1&b=2", and ("a", "b", 2) gives "a?b=2".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    public static String appendParam(String url, String key, Object value) {
        return addUrlParam(url, key, value);
    }

    /**
     * yyyy-MM-dd 转成 yyyy年MM月dd日，不是这种格式时返回 null
     */
    public static String convert(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year, and that case returns null through the catch.
            in.setLenient(false);
            // The output pattern keeps two-digit month and day, so leading zeros from the input
            // survive.
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(in.parse(date));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 从 json 中取 asId：json 对象里有 asId 时取它，否则在它的 ext（json 字符串）里找；
     * 不是 json 对象时整个文字就是 asId；都没有时为空串
     */
    public static String extractAsId(String json) {
        // Null, empty or whitespace-only input returns "" before any parsing.
        if (isEmpty(json)) {
            return "";
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            // A top-level primitive such as 123 is itself the id and is returned as its string
            // form.
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
            // Arrays and JSON null give "".
            if (!element.isJsonObject()) {
                return "";
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement asId = object.get("asId");
            if (asId != null && !asId.isJsonNull()) {
                // A non-primitive asId, for example an object {"a":1}, is returned as its JSON
                // text rather than being unwrapped.
                return asId.isJsonPrimitive() ? asId.getAsString() : asId.toString();
            }
            JsonElement ext = object.get("ext");
            if (ext != null && ext.isJsonPrimitive()) {
                // ext is expected to hold JSON as a string. It is parsed again with the same
                // rules, so {"ext":"{\"asId\":7}"} yields "7", and recursion depth is bounded by
                // how deeply the input nests.
                return extractAsId(ext.getAsString());
            }
            return "";
        } catch (JsonParseException e) {
            // Text that fails to parse as JSON is taken as the id itself, trimmed.
            return json.trim();
        }
    }

    public static String extractField(String ext) {
        return extractAsId(ext);
    }

    public static String parseId(String ext) {
        return extractAsId(ext);
    }
}
