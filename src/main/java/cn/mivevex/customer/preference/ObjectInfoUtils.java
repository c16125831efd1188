/*
 * Helpers for trimming strings and for turning a list of ObjectInfoJson into JSON without
 * duplicates.
 */
package cn.mivevex.customer.preference;

import cn.mivevex.customer.module.message.m.ObjectInfoJson;

import com.pelnevel.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectInfoUtils {
    /**
     * Drops the last six characters only when the string is longer than six: "abcdefgh" gives
     * "ab". Shorter strings are unchanged, and null gives "".
     */
    public static String stripSuffix(String str) {
        if (str == null) {
            str = "";
        } else if (str.length() > 6) {
            str = str.substring(0, str.length() - 6);
        }
        return str;
    }

    public static String toDistinctJson(List<ObjectInfoJson> objectInfos) {
        List<ObjectInfoJson> result = new ArrayList<>();
        for (ObjectInfoJson objectInfoJson : objectInfos) {
            // Duplicates are found through equals() and the first occurrence keeps its place.
            if (!result.contains(objectInfoJson)) {
                result.add(objectInfoJson);
            }
        }
        return JsonUtils.toJson(result);
    }

}
