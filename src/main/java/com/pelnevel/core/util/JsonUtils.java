/*
 * Wraps one shared Gson for JSON conversion. fromJson with a Class lets parse errors reach the
 * caller. parseGSON and the Type-taking fromJson catch JsonParseException and return null, so null
 * can mean either bad input or a JSON null.
 */
package com.pelnevel.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Json 转换（gson）
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // JsonParseException and its subclasses are not caught here.
        return gson.fromJson(json, cls);
    }

    /**
     * 解析失败时返回 null
     */
    public static <T> T parseGSON(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 按泛型类型解析（如 new TypeToken&lt;List&lt;String&gt;&gt;(){}.getType()），解析失败时返回 null
     */
    public static <T> T parseGSON(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 按泛型类型解析，解析失败时返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        return parseGSON(json, type);
    }
}
